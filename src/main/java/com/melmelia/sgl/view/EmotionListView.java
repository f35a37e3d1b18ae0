/*
 * Vertical LinearLayout that reads item and spacing dimensions at construction and derives how
 * many emotion items fit across the screen. Everything it computes is stored in fields.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

public class EmotionListView extends LinearLayout {
	
	private Context context;
	
	private int columnCount = 0;
	private int itemWidth = 0;
	private int itemSpaceHorizontal = 0;
	private int itemSpaceVertical = 0;
	
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private int paddingBottom = 0;

	public EmotionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		int screenWidth = YouquApplication.getInstance().getScreenWidth();
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_width);
		itemSpaceHorizontal = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_space_horizontal);
		itemSpaceVertical = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_item_space_vertical);
		// Each column takes one item width plus one horizontal gap, and integer division drops the
		// remainder. For example, a 1080 px screen with 200 px items and 16 px gaps gives 1080/216
		// = 5 columns.
		columnCount = screenWidth / (itemWidth + itemSpaceHorizontal);
		
		paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_left);
		paddingTop = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_top);
		paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.emotion_list_view_padding_bottom);
	}
	
}
