/*
 * When the watched animation ends, resets the cover header and starts two follow-up animations
 * given at construction: one on the footer view and one on the vertical line.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class StreamSwitchAnimationListener implements AnimationListener {

	private final Animation footerAnimation;
	private final Animation lineAnimation;
	final StreamActivity activity;
	
	StreamSwitchAnimationListener(StreamActivity activity, Animation footerAnimation, Animation lineAnimation) {
		this.activity = activity;
		this.footerAnimation = footerAnimation;
		this.lineAnimation = lineAnimation;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.coverHeader.resetState();
		activity.footerView.startAnimation(footerAnimation);
		// The vertical line is shown before its animation starts, while the footer view's
		// visibility is left as it is.
		activity.verticalLineView.setVisibility(View.VISIBLE);
		activity.verticalLineView.startAnimation(lineAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Do nothing.
	}

}
