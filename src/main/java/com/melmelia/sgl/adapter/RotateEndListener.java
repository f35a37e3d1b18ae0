/*
 * Runs when the counter-clockwise edit-icon rotation ends: it clears the adapter's selected row
 * and redraws the list, so the delete button is hidden again.
 */
package com.melmelia.sgl.adapter;

import android.view.animation.Animation;

/**
 * Rotate逆时针动画结束Listener
 */
final class RotateEndListener implements Animation.AnimationListener {

	final EditFrameClickListener parent;

	RotateEndListener(EditFrameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnd(Animation a) {
		parent.adapter.selectedId = null;
		parent.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
