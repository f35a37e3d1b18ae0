/*
 * Hands off from the glow line to the welcome view when the watched animation ends: the glow
 * line's animation is cleared and the line is hidden, then the welcome view is shown and runs the
 * set given at construction.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

final class StreamAdFadeOutAnimationListener implements AnimationListener {

	private final AnimationSet animationSet;
	final StreamActivity activity;
	
	StreamAdFadeOutAnimationListener(StreamActivity activity, AnimationSet animationSet) {
		this.activity = activity;
		this.animationSet = animationSet;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.glowLineView.clearAnimation();
		activity.glowLineView.setVisibility(View.GONE);
		// The welcome view is made visible before its set starts, so the set has a shown view to
		// play on.
		activity.welcomeView.setVisibility(View.VISIBLE);
		activity.welcomeView.startAnimation(animationSet);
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
