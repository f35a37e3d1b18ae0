/*
 * Once the watched animation ends, opens WelcomeAddFriendActivity for a result with request code
 * 15, so its answer returns to the stream activity's onActivityResult; start and repeat events are
 * ignored.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.melmelia.sgl.dialog.WelcomeAddFriendActivity;

final class StreamWelcomeAddFriendAnimationListener implements AnimationListener {

	final StreamActivity activity;
	
	StreamWelcomeAddFriendAnimationListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		final Intent intent = new Intent(activity, WelcomeAddFriendActivity.class);
		activity.startActivityForResult(intent, 15);		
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
