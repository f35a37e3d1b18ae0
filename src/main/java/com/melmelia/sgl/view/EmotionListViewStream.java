/*
 * Lays out a list of emotions as rows of fixed-size tiles. The constructor computes how many tiles
 * fit per row from the screen width minus a dimension resource, and applies padding. fillEmotions
 * then replaces all children with horizontal rows of EmotionItemView, with spacer views between
 * tiles and top padding between rows. stop only clears the running flag.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.EmotionObject;

import java.util.List;

public class EmotionListViewStream extends LinearLayout {
	
	Context context;
	
	private int columnCount = 0;
	private int itemWidth = 0;
	private int itemSpaceHorizontal = 0;
	private int itemSpaceVertical = 0;

	boolean running = true;

	public EmotionListViewStream(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		int screenWidth = YouquApplication.getInstance().getScreenWidth();
		// Columns are computed from the width left after subtracting this dimension, not from the
		// full screen width.
		screenWidth -= context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view2_subtrahend);
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_width);
		itemSpaceHorizontal = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_space_horizontal);
		itemSpaceVertical = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_space_vertical);
		columnCount = screenWidth / (itemWidth + itemSpaceHorizontal);
		
		int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_left);
		int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_top);
		int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_bottom);
		
		// Right padding is zero, so only the left padding is applied horizontally.
		setPadding(paddingLeft, paddingTop, 0, paddingBottom);
	}
	
	public final void stop(){
		running = false;
	}
	
	/**
	 * Clears all previous rows first, so a null or empty list leaves the view empty. columnCount
	 * must be above 0, since it is used as a divisor.
	 */
	public final void fillEmotions(List<EmotionObject> emotions){
		
		removeAllViews();
		
		if(emotions != null && !emotions.isEmpty()) {
			
			int size = emotions.size();
			// Rounds up to a whole number of rows, then counts the tiles on the last row. With 7
			// emotions and 3 columns this gives 3 rows with 1 tile on the last. With 6 emotions it
			// gives 2 full rows, because a remainder of 0 maps back to columnCount.
			int rootCount = size / columnCount;
			if(size % columnCount > 0){
				rootCount += 1;
			}
			int lastRootItemCount = size % columnCount;
			lastRootItemCount = lastRootItemCount == 0 ? columnCount : lastRootItemCount;
			
			for (int i = 0; i < rootCount; i++) {
				LinearLayout rootItem = new LinearLayout(context);
				rootItem.setOrientation(LinearLayout.HORIZONTAL);
				// Row spacing is made with top padding on every row but the first, so there is no
				// gap above the first row.
				if (i != 0) {
					rootItem.setPadding(0, itemSpaceVertical, 0, 0);
				}
				int itemSize = i == rootCount - 1 ? lastRootItemCount : columnCount;
				boolean needSpace = false;
				for (int j = 0; j < itemSize; j++) {
					// A spacer is inserted before every tile except the first in a row, so n tiles
					// get n-1 gaps.
					if (needSpace) {
						View sub2 = new View(context);
						sub2.setLayoutParams(new LayoutParams(itemSpaceHorizontal, 1));
						rootItem.addView(sub2);
					}
					EmotionObject emotion = emotions.get(i * columnCount + j);
					// Prefers the photo id held by the manager for this card's id. If that is
					// null, it falls back to the card's own photo id, which may also be missing
					// and leave photoId null.
					String photoId = PengYouQuanManager.getInstance().getPhotoId(emotion.mNameCard.getId().getId());
					if(photoId == null) {
						photoId = emotion.mNameCard.getPhotoId() != null ? emotion.mNameCard.getPhotoId().getId() : null;
					}
					EmotionItemView itemView = new EmotionItemView(context, photoId, emotion.mType);
					// Tiles are square, with itemWidth used for both sides.
					itemView.setLayoutParams(new LayoutParams(itemWidth, itemWidth));
					itemView.setOnClickListener(new EmotionItemClickListener(this, emotion.mNameCard));
					rootItem.addView(itemView);
					needSpace = true;
				}
				
				addView(rootItem);
			}
		}
		
	}
	
}
