/*
 * Chains the glow line onto another animation: when the watched animation finishes, the stream
 * activity's glow line is made visible and runs the set given at construction.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

final class StreamAdFadeInAnimationListener implements AnimationListener {

	private final AnimationSet animationSet;
	final StreamActivity activity;

	StreamAdFadeInAnimationListener(StreamActivity activity, AnimationSet animationSet) {
		this.activity = activity;
		this.animationSet = animationSet;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The line is shown before the set starts, so the set plays on a visible view.
		activity.glowLineView.setVisibility(View.VISIBLE);
		activity.glowLineView.startAnimation(animationSet);	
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
