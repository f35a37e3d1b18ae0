/*
 * Lays out cover drawables as a four-column grid of StoryCoverSelectItemView tiles and tracks one
 * selected tile by showing its tag. setCovers rebuilds the grid as vertical rows of horizontal
 * LinearLayouts, with spacer views between tiles, and stores the tiles in itemViews in cover
 * order. selectItem and clearSelection then show or hide tags through that list. Each tile gets a
 * StoryCoverClickListener carrying its cover index.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

import java.util.List;

public class StoryCoverSelectListView extends LinearLayout {
    private int columnCount = 0;
    private int itemWidth = 0;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    boolean selectable = true;
    private Context context;

    /**
     * The tile whose tag is showing, or null; only one tag is kept visible at a time.
     */
    private StoryCoverSelectItemView selectedItem = null;
    private List<StoryCoverSelectItemView> itemViews = null;
    IndexClickListener selectListener = null;

    public StoryCoverSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        int windowWidth = YouquApplication.getInstance().getScreenWidth();
        int listPanelWidth = windowWidth
                -context.getResources().getDimensionPixelSize(
                R.dimen.story_cover_select_list_view_left_subtrahend)
                -context.getResources().getDimensionPixelSize(
                R.dimen.story_cover_select_list_view_right_subtrahend);
        columnCount = 4;
        itemWidth = context.getResources().getDimensionPixelSize(
                R.dimen.story_cover_select_list_item_width);
        // Gap between neighbouring tiles, sized so the first tile starts at the left of the panel
        // and the last ends at its right edge. E.g. a panel of 700 and a tile of 100 give (700 -
        // 100) / 3 - 100 = 100, and 4 tiles plus 3 gaps fill 700.
        horizontalSpacing = (listPanelWidth - itemWidth) / (columnCount - 1) - itemWidth;
        verticalSpacing = context.getResources().getDimensionPixelSize(
                R.dimen.story_cover_select_list_item_space_vertical);
        setPadding(context.getResources().getDimensionPixelSize(
                        R.dimen.story_cover_select_list_view_padding_left),
                context.getResources().getDimensionPixelSize(
                        R.dimen.story_cover_select_list_view_padding_top),
                0,
                context.getResources().getDimensionPixelSize(
                        R.dimen.story_cover_select_list_view_padding_bottom));
    }

    public final void clearSelection() {
        if (selectedItem != null) {
            selectedItem.setTagVisible(false);
            selectedItem = null;
        }
    }

    /**
     * position is an index into the covers given to the last setCovers call; itemViews.get throws
     * if the index is out of range or if setCovers never built any tiles.
     */
    public final void selectItem(int position) {
        if (selectedItem != null) {
            selectedItem.setTagVisible(false);
        }

        StoryCoverSelectItemView itemView = itemViews.get(position);
        if (itemView != null) {
            itemView.setTagVisible(true);
            selectedItem = itemView;
        }
    }

    public final void setOnCoverSelectListener(IndexClickListener l) {
        selectListener = l;
    }

    public final void setCovers(List<Integer> covers, boolean nonUniformScale) {
        // Old rows are removed first, so a null or empty list leaves the grid empty.
        this.removeAllViews();

        if (covers == null || covers.isEmpty()) {
            return;
        }

        int itemCount = covers.size();
        itemViews = Lists.newArrayListWithExpectedSize(itemCount);

        // The row count rounds up and the last row may be short. E.g. 10 covers give 3 rows, with
        // the last holding 10 % 4 = 2 tiles; with 8 covers lastSectionItemCount is 0 and every row
        // is full.
        int sectionCount = itemCount / columnCount;
        if (itemCount % columnCount > 0) {
        	sectionCount += 1;
        }
        int lastSectionItemCount = itemCount % columnCount;

        for (int i = 0; i < sectionCount; i++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            if (i != 0) {
                // The vertical gap is added as top padding on every row except the first, so there
                // is no gap above the grid.
                layout.setPadding(0, verticalSpacing, 0, 0);
            }
            
            int columnCnt = columnCount;
            if (i == sectionCount - 1 && lastSectionItemCount != 0) {
                columnCnt = lastSectionItemCount;
            }
            
            boolean needSpacing = false;
            for (int j = 0; j < columnCnt; j++) {
                // A spacer goes before every tile except the first in its row, so gaps appear only
                // between tiles.
                if (needSpacing) {
                	View spaceView = new View(context);
                	LinearLayout.LayoutParams layoutParams =
                	    new LinearLayout.LayoutParams(horizontalSpacing, 1);
                    spaceView.setLayoutParams(layoutParams);
                    layout.addView(spaceView);
                }
                needSpacing = true;
                
                // Row-major index, equal to the tile's position in covers and in itemViews, so
                // selectItem(index) reaches this tile.
                int index = i*columnCount + j;
                int coverId = covers.get(index);
                StoryCoverSelectItemView itemView = new StoryCoverSelectItemView(context);
                itemView.setCover(coverId, nonUniformScale);
                
                LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                itemView.setLayoutParams(layoutParams);
                itemView.setOnClickListener(new StoryCoverClickListener(this, index));
                layout.addView(itemView);
                itemViews.add(itemView);
            }
            addView(layout);
        }
    }
}
