/*
 * Dismisses the pending-send bubble: the cover behind it is hidden and the menu plays its hide
 * animation.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class StreamHideBubbleClickListener implements OnClickListener {

	final StreamActivity activity;
	
	StreamHideBubbleClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.waitForSendCover.setVisibility(View.GONE);
		activity.waitForSendMenu.playHideAnimation();
	}

}
