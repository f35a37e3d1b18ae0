/*
 * Builds a paged emoji picker: the emoji entries in the static list are cut into pages, and each
 * page is a GridView added to a SlidePageView. layoutEmojiPages first works out pixel sizes from
 * the screen width and the row count. It then sizes this view and its background and creates one
 * grid per page. Every page ends with a delete cell, and the last page is padded with placeholders
 * so that its delete cell sits in the same slot as on the other pages. A selection listener passed
 * in by the caller is handed to every page's adapter.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.DeleteButtonItem;
import com.melmelia.sgl.adapter.EmojiGridAdapter;
import com.melmelia.sgl.adapter.EmojiItem;
import com.melmelia.sgl.adapter.EmojiSelectionListener;
import com.melmelia.sgl.adapter.GridItem;
import com.melmelia.sgl.adapter.PlaceholderItem;
import com.melmelia.sgl.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiKeyboardView extends LinearLayout {
    
    /**
     * Static, so it is filled once when the class loads and shared by every instance. It holds 168
     * entries, and their order is the order of the cells across pages.
     */
    private static List<GridItem> emojiList = new ArrayList<GridItem>();
    
    static {
        emojiList.add(new EmojiItem(0x1f604));
        emojiList.add(new EmojiItem(0x1f60a));
        emojiList.add(new EmojiItem(0x1f603));
        emojiList.add(new EmojiItem(0x263a));
        emojiList.add(new EmojiItem(0x1f609));
        emojiList.add(new EmojiItem(0x1f60d));
        emojiList.add(new EmojiItem(0x1f618));
        emojiList.add(new EmojiItem(0x1f61a));
        emojiList.add(new EmojiItem(0x1f633));
        emojiList.add(new EmojiItem(0x1f601));
        emojiList.add(new EmojiItem(0x1f60c));
        emojiList.add(new EmojiItem(0x1f61c));
        emojiList.add(new EmojiItem(0x1f61d));
        emojiList.add(new EmojiItem(0x1f612));
        emojiList.add(new EmojiItem(0x1f60f));
        emojiList.add(new EmojiItem(0x1f613));
        emojiList.add(new EmojiItem(0x1f614));
        emojiList.add(new EmojiItem(0x1f61e));
        emojiList.add(new EmojiItem(0x1f616));
        emojiList.add(new EmojiItem(0x1f625));
        emojiList.add(new EmojiItem(0x1f630));
        emojiList.add(new EmojiItem(0x1f628));
        emojiList.add(new EmojiItem(0x1f623));
        emojiList.add(new EmojiItem(0x1f622));
        emojiList.add(new EmojiItem(0x1f62d));
        emojiList.add(new EmojiItem(0x1f602));
        emojiList.add(new EmojiItem(0x1f632));
        emojiList.add(new EmojiItem(0x1f631));
        emojiList.add(new EmojiItem(0x1f620));
        emojiList.add(new EmojiItem(0x1f621));
        emojiList.add(new EmojiItem(0x1f62a));
        emojiList.add(new EmojiItem(0x1f637));
        emojiList.add(new EmojiItem(0x1f47f));
        emojiList.add(new EmojiItem(0x1f47d));
        emojiList.add(new EmojiItem(0x2764));
        emojiList.add(new EmojiItem(0x1f494));
        emojiList.add(new EmojiItem(0x1f498));
        emojiList.add(new EmojiItem(0x2728));
        emojiList.add(new EmojiItem(0x2b50));
        emojiList.add(new EmojiItem(0x2757));
        emojiList.add(new EmojiItem(0x2753));
        emojiList.add(new EmojiItem(0x1f4a4));
        emojiList.add(new EmojiItem(0x1f4a6));
        emojiList.add(new EmojiItem(0x1f3b5));
        emojiList.add(new EmojiItem(0x1f525));
        emojiList.add(new EmojiItem(0x1f4a9));
        emojiList.add(new EmojiItem(0x1f44d));
        emojiList.add(new EmojiItem(0x1f44e));
        emojiList.add(new EmojiItem(0x1f44a));
        emojiList.add(new EmojiItem(0x270c));
        emojiList.add(new EmojiItem(0x1f446));
        emojiList.add(new EmojiItem(0x1f447));
        emojiList.add(new EmojiItem(0x1f449));
        emojiList.add(new EmojiItem(0x1f448));
        emojiList.add(new EmojiItem(0x261d));
        emojiList.add(new EmojiItem(0x1f4aa));
        emojiList.add(new EmojiItem(0x1f48f));
        emojiList.add(new EmojiItem(0x1f491));
        emojiList.add(new EmojiItem(0x1f466));
        emojiList.add(new EmojiItem(0x1f467));
        emojiList.add(new EmojiItem(0x1f469));
        emojiList.add(new EmojiItem(0x1f468));
        emojiList.add(new EmojiItem(0x1f47c));
        emojiList.add(new EmojiItem(0x1f480));
        emojiList.add(new EmojiItem(0x1f444));
        emojiList.add(new EmojiItem(0x2600));
        emojiList.add(new EmojiItem(0x2614));
        emojiList.add(new EmojiItem(0x2601));
        emojiList.add(new EmojiItem(0x26c4));
        emojiList.add(new EmojiItem(0x1f319));
        emojiList.add(new EmojiItem(0x26a1));
        emojiList.add(new EmojiItem(0x1f30a));
        emojiList.add(new EmojiItem(0x1f431));
        emojiList.add(new EmojiItem(0x1f436));
        emojiList.add(new EmojiItem(0x1f42d));
        emojiList.add(new EmojiItem(0x1f439));
        emojiList.add(new EmojiItem(0x1f430));
        emojiList.add(new EmojiItem(0x1f43a));
        emojiList.add(new EmojiItem(0x1f438));
        emojiList.add(new EmojiItem(0x1f42f));
        emojiList.add(new EmojiItem(0x1f428));
        emojiList.add(new EmojiItem(0x1f43b));
        emojiList.add(new EmojiItem(0x1f437));
        emojiList.add(new EmojiItem(0x1f42e));
        emojiList.add(new EmojiItem(0x1f417));
        emojiList.add(new EmojiItem(0x1f435));
        emojiList.add(new EmojiItem(0x1f434));
        emojiList.add(new EmojiItem(0x1f40d));
        emojiList.add(new EmojiItem(0x1f426));
        emojiList.add(new EmojiItem(0x1f414));
        emojiList.add(new EmojiItem(0x1f427));
        emojiList.add(new EmojiItem(0x1f41b));
        emojiList.add(new EmojiItem(0x1f419));
        emojiList.add(new EmojiItem(0x1f420));
        emojiList.add(new EmojiItem(0x1f433));
        emojiList.add(new EmojiItem(0x1f42c));
        emojiList.add(new EmojiItem(0x1f339));
        emojiList.add(new EmojiItem(0x1f33a));
        emojiList.add(new EmojiItem(0x1f334));
        emojiList.add(new EmojiItem(0x1f335));
        emojiList.add(new EmojiItem(0x1f49d));
        emojiList.add(new EmojiItem(0x1f383));
        emojiList.add(new EmojiItem(0x1f47b));
        emojiList.add(new EmojiItem(0x1f385));
        emojiList.add(new EmojiItem(0x1f384));
        emojiList.add(new EmojiItem(0x1f381));
        emojiList.add(new EmojiItem(0x1f514));
        emojiList.add(new EmojiItem(0x1f389));
        emojiList.add(new EmojiItem(0x1f388));
        emojiList.add(new EmojiItem(0x1f4bf));
        emojiList.add(new EmojiItem(0x1f4f7));
        emojiList.add(new EmojiItem(0x1f3a5));
        emojiList.add(new EmojiItem(0x1f4bb));
        emojiList.add(new EmojiItem(0x1f4fa));
        emojiList.add(new EmojiItem(0x1f4f1));
        emojiList.add(new EmojiItem(0x1f513));
        emojiList.add(new EmojiItem(0x1f512));
        emojiList.add(new EmojiItem(0x1f511));
        emojiList.add(new EmojiItem(0x1f528));
        emojiList.add(new EmojiItem(0x1f4a1));
        emojiList.add(new EmojiItem(0x1f4eb));
        emojiList.add(new EmojiItem(0x1f6c0));
        emojiList.add(new EmojiItem(0x1f4b0));
        emojiList.add(new EmojiItem(0x1f4a3));
        emojiList.add(new EmojiItem(0x1f52b));
        emojiList.add(new EmojiItem(0x1f48a));
        emojiList.add(new EmojiItem(0x1f3c8));
        emojiList.add(new EmojiItem(0x1f3c0));
        emojiList.add(new EmojiItem(0x26bd));
        emojiList.add(new EmojiItem(0x26be));
        emojiList.add(new EmojiItem(0x26f3));
        emojiList.add(new EmojiItem(0x1f3c6));
        emojiList.add(new EmojiItem(0x1f47e));
        emojiList.add(new EmojiItem(0x1f3a4));
        emojiList.add(new EmojiItem(0x1f3b8));
        emojiList.add(new EmojiItem(0x1f459));
        emojiList.add(new EmojiItem(0x1f451));
        emojiList.add(new EmojiItem(0x1f302));
        emojiList.add(new EmojiItem(0x1f45c));
        emojiList.add(new EmojiItem(0x1f484));
        emojiList.add(new EmojiItem(0x1f48d));
        emojiList.add(new EmojiItem(0x1f48e));
        emojiList.add(new EmojiItem(0x2615));
        emojiList.add(new EmojiItem(0x1f37a));
        emojiList.add(new EmojiItem(0x1f37b));
        emojiList.add(new EmojiItem(0x1f378));
        emojiList.add(new EmojiItem(0x1f354));
        emojiList.add(new EmojiItem(0x1f35f));
        emojiList.add(new EmojiItem(0x1f35d));
        emojiList.add(new EmojiItem(0x1f363));
        emojiList.add(new EmojiItem(0x1f35c));
        emojiList.add(new EmojiItem(0x1f373));
        emojiList.add(new EmojiItem(0x1f366));
        emojiList.add(new EmojiItem(0x1f382));
        emojiList.add(new EmojiItem(0x1f370));
        emojiList.add(new EmojiItem(0x2708));
        emojiList.add(new EmojiItem(0x1f680));
        emojiList.add(new EmojiItem(0x1f6b2));
        emojiList.add(new EmojiItem(0x1f684));
        emojiList.add(new EmojiItem(0x26a0));
        emojiList.add(new EmojiItem(0x1f3c1));
        emojiList.add(new EmojiItem(0x1f6b9));
        emojiList.add(new EmojiItem(0x1f6ba));
        emojiList.add(new EmojiItem(0x2b55));
        emojiList.add(new EmojiItem(0x274c));
        emojiList.add(new EmojiItem(0x00a9));
        emojiList.add(new EmojiItem(0x00ae));
        emojiList.add(new EmojiItem(0x2122));
        
    }
    
    /**
     * Kept from the constructor because the grids and pager are built later, in layoutEmojiPages,
     * not at inflation.
     */
    private Context context;
    
	public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
	
	/**
	 * Must run after construction, and the screen width must already be known to the application.
	 * Each call adds a new pager without removing earlier children, so calling it twice leaves two
	 * pagers inside this layout.
	 */
	public final void layoutEmojiPages(int emojiLines, EmojiSelectionListener listener) {
		
		int screenWidth = YouquApplication.getInstance().getScreenWidth();
		int emojiWidth = AppUtil.dpToPx(33.0F);
		int emojiHeight = AppUtil.dpToPx(33.0F);
		
		int marginHorizontal = AppUtil.dpToPx(12.0F);
		int marginBottom = AppUtil.dpToPx(12.0F);
		int spaceHorizontal = AppUtil.dpToPx(1.0F);
		int spaceVertical = AppUtil.dpToPx(6.0F);
		int marginTop = AppUtil.dpToPx(10.0F);
		// Counts marginHorizontal once more on top of marginTop because each grid's top padding is
		// marginTop + marginHorizontal. The view height then matches the grid's padding plus
		// emojiLines rows and the gaps between them.
		int emojiViewHeight = marginTop + emojiHeight * emojiLines + (emojiLines - 1) * spaceVertical + marginHorizontal + marginBottom;
		
		// Fits as many columns as possible: n cells and n-1 gaps must fit in the width inside both
		// margins, so adding one gap to the width gives n*(cell+gap). For example, suppose dpToPx
		// gives 99 px cells, 3 px gaps and 36 px margins on a 1080 px screen. Then (1080-72+3)/102
		// = 9 columns.
		int emojiCount = (screenWidth - marginHorizontal * 2 + spaceHorizontal) / (emojiWidth + spaceHorizontal);
		// Shares the leftover width evenly among the n-1 gaps, so the screen must fit at least two
		// columns or this divides by zero. In the 9-column example the gap is (1080-72-891)/8 = 14
		// px, using integer division.
		int emojiSpaceHorizontal = (screenWidth - marginHorizontal * 2 - emojiWidth * emojiCount) / (emojiCount - 1);
		
		// Keeps existing params, for example from inflation, and only overwrites their size. When
		// there are none, the width is FILL_PARENT rather than the screen width.
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, emojiViewHeight);
		} else {
			lp.width = screenWidth;
			lp.height = emojiViewHeight;
		}
		
		setLayoutParams(lp);
		
		setBackgroundResource(R.drawable.emoji_bg);
		
		// The pager fills this view. Because its own height is set to emojiViewHeight, the pager
		// is that tall too.
		LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		SlidePageView pageView = new SlidePageView(context);
		pageView.setLayoutParams(rootParams);
		pageView.enableEmojiIndicator();
		
		// One params object is shared by every page grid, since each grid fills its page.
		FrameLayout.LayoutParams gvlp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// one cell per page is reserved for the delete button
		int c = emojiCount * emojiLines - 1;
		int count = emojiList.size();
		// Ceiling division gives the page count. With 9 columns and 3 lines, c = 26 and
		// (168+25)/26 = 7 pages.
		int lines = (count + c - 1) / c;
		for (int i = 0; i < lines; i++) {
			GridView gridView = new GridView(context);
			// A transparent selector stops the grid from drawing its own press highlight over the
			// cells.
			gridView.setSelector(R.drawable.transparent);
			gridView.setPadding(marginHorizontal, marginTop + marginHorizontal, marginHorizontal, marginBottom);
			gridView.setLayoutParams(gvlp);
			gridView.setNumColumns(emojiCount);
			gridView.setColumnWidth(emojiWidth);
			gridView.setHorizontalSpacing(emojiSpaceHorizontal);
			gridView.setVerticalSpacing(spaceVertical);
			// STRETCH_COLUMN_WIDTH lets columns grow into width left over after the rounded-down
			// gap computed above.
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			List<GridItem> items = new ArrayList<GridItem>();
			
			// Page i covers emojiList indices [i*c, (i+1)*c), and the end is clamped to the list
			// size for the last page.
			int from = i * c;
			int to = (i+1) * c;
			to = to > count ? count : to;
			// The range is copied into a new list, so appending placeholders and the delete item
			// never changes emojiList itself.
			items.addAll(emojiList.subList(from, to));
			if (i == lines - 1) {
				// fill the last page so the delete button stays in the last cell
				int size = items.size();
				// On the last page of the example, indices 156 to 167 give 12 emojis. That needs
				// 26 - 12 = 14 placeholders, and the delete cell then becomes the 27th cell, the
				// last of 9 x 3. When the last page is already full, addSize is 0.
				int addSize = c - size;
				for (int j = 0; j < addSize; j++) {
					items.add(new PlaceholderItem());
				}
			}
			// Every page, not just the last, ends with the delete item in cell c.
			items.add(new DeleteButtonItem());
			EmojiGridAdapter adapter = new EmojiGridAdapter(context, gridView, items);
			// The adapter is told the cell size in pixels so each item matches the grid's column
			// width.
			adapter.setEmojiSize(emojiWidth);
			adapter.setSelectionListener(listener);
			gridView.setAdapter(adapter);
			pageView.addPage(gridView);
		}
		
		addView(pageView);
	}
	
	/**
	 * Convenience entry point that uses three rows per page.
	 */
	public final void layoutEmojis(EmojiSelectionListener listener) {
		layoutEmojiPages(3, listener);
	}
	
}
