/*
 * Runnable that shows a FastIndexListView's toast again every 500 ms while the view is enabled,
 * visible and has toastVisible set. Once any of these fails, or the activity is finishing, it
 * cancels the toast and clears hideScheduled.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.view.View;

/*default*/ final class FastIndexRefreshTask implements Runnable {
	final FastIndexListView owner;

	/*default*/ FastIndexRefreshTask(FastIndexListView lv) {
		owner = lv;
	}
	
	@Override
	public final void run() {
		// A context that is not an Activity counts as not finishing.
		boolean isFinishing = owner.getContext() instanceof Activity ? 
				((Activity) owner.getContext()).isFinishing() : false;
		if (owner.enabled && owner.toastVisible && owner.getVisibility() == View.VISIBLE && !isFinishing) {
			owner.toast.show();
			owner.postDelayed(this, 500);
		} else {
			owner.toast.cancel();
			owner.hideScheduled = false;
		}
	}

}
