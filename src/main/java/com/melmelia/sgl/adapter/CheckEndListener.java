/*
 * Runs when the clockwise edit-icon rotation ends: it makes this listener's friend the adapter's
 * selected row and redraws the list, so getView then shows that row's delete button.
 */
package com.melmelia.sgl.adapter;

import android.view.animation.Animation;

import com.melmelia.sgl.manager.PengYouQuanManager;

/**
 * Rotate顺时针动画结束Listener
 */
final class CheckEndListener implements Animation.AnimationListener {

	final EditFrameClickListener parent;

	private final PengYouQuanManager.IFriendData friendData;

	CheckEndListener(EditFrameClickListener parent,
			PengYouQuanManager.IFriendData friendData) {
		this.parent = parent;
		this.friendData = friendData;
	}

	@Override
	public final void onAnimationEnd(Animation a) {
		// Overwrites any earlier selection, so at most one row is selected at a time.
		parent.adapter.selectedId = friendData.mNameCard.getId();
		parent.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
