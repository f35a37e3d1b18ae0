/*
 * Starts a given animation on the stream activity's cover header, reaching the activity through
 * the StreamShowAdRunnable that posts it with a delay.
 */
package com.melmelia.sgl.activity;

import android.view.animation.Animation;

final class StreamDelayedAnimationRunnable implements Runnable {

	private final Animation animation;
	final StreamShowAdRunnable parent;
	
	StreamDelayedAnimationRunnable(StreamShowAdRunnable parent, Animation animation) {
		this.parent = parent;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		parent.activity.coverHeader.startAnimation(animation);
	}

}
