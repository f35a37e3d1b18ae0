/*
 * Makes the target view visible and slides it in from the left over 500 ms.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class StreamSlideInRunnable implements Runnable {

	private final View targetView;
	final StreamActivity activity;
	
	StreamSlideInRunnable(StreamActivity activity, View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}
	
	@Override
	public void run() {
		// X runs from -1.0 to 0.0 of the view's own width, so a 300-pixel-wide view starts 300
		// pixels left of its place and ends in it; Y stays at 0.
		final TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		animation.setDuration(500L);
		targetView.setVisibility(View.VISIBLE);
		targetView.startAnimation(animation);
	}

}
