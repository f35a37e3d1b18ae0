/*
 * Animation listener that sets its WaitForSendMessageMenuView to GONE when the attached animation
 * ends, so the menu leaves the layout instead of keeping its space.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/*default*/ final class WaitMenuHideAnimationListener implements AnimationListener {
	final WaitForSendMessageMenuView owner;
	
	/*default*/ WaitMenuHideAnimationListener(WaitForSendMessageMenuView view) {
		owner = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
