/*
 * Animation listener bound to a BaseEmotionMenuView whose end, repeat and start callbacks are all
 * empty, so attaching it leaves the view untouched.
 */
package com.melmelia.sgl.view;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/*default*/ final class EmotionMenuShowListener implements AnimationListener {
	final BaseEmotionMenuView owner;
	
	/*default*/ EmotionMenuShowListener(BaseEmotionMenuView view) {
		owner = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
