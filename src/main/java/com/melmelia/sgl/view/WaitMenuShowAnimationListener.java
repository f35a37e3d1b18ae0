/*
 * Animation listener bound to a WaitForSendMessageMenuView whose end, repeat and start callbacks
 * all return at once, so attaching it changes nothing.
 */
package com.melmelia.sgl.view;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/*default*/ final class WaitMenuShowAnimationListener implements AnimationListener {
	final WaitForSendMessageMenuView owner;
	
	/*default*/ WaitMenuShowAnimationListener(WaitForSendMessageMenuView view) {
		owner = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
