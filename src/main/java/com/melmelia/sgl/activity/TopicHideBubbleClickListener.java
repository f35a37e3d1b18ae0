/*
 * Dismisses the emotion menu on the topic detail screen by hiding its cover view and calling
 * hideMenu on the menu.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class TopicHideBubbleClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicHideBubbleClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.emotionMenuCover.setVisibility(View.GONE);
		activity.emotionMenu.hideMenu();
	}

}
