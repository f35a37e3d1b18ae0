/*
 * Animation listener bound to a BaseEmotionMenuView whose start, repeat and end callbacks all
 * return without touching the view, so attaching it does not change what the animation does.
 */
package com.melmelia.sgl.view;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/*default*/ final class EmotionMenuAnimationListener implements AnimationListener {
	final BaseEmotionMenuView owner;
	
	/*default*/ EmotionMenuAnimationListener(BaseEmotionMenuView view) {
		owner = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {}

}
