/*
 * Selects page 1 of the stream's slide page view, then posts a StreamDelayedAnimationRunnable on
 * the footer view that starts the given animation on the cover header 500 ms later.
 */
package com.melmelia.sgl.activity;

import android.view.animation.Animation;

final class StreamShowAdRunnable implements Runnable {

	private final Animation animation;
	final StreamActivity activity;
	
	StreamShowAdRunnable(StreamActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		activity.slidePageView.selectPage(1, false);

		// Start the animation after a short delay.
		activity.footerView.postDelayed(new StreamDelayedAnimationRunnable(this, animation), 500L);
	}

}
