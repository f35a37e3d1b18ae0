/*
 * Tells the step-2 photo adapter when it may treat the grid as idle: only a fling clears the flag,
 * while rest and finger-driven scrolling set it.
 */
package com.melmelia.sgl.storybuild.activity;

import android.widget.AbsListView;

final class PhotoScrollListener implements AbsListView.OnScrollListener {
	final StoryBuilderStep2Activity activity;
	
	PhotoScrollListener(StoryBuilderStep2Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Scroll positions do not matter here; only the state changes below are used.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		activity.photoAdapter.setIdle(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
				state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}
}
