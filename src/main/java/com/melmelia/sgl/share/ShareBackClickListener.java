/*
 * Sends clicks on the back view to the activity's onBackPressed, so it acts like the system back
 * key.
 */
package com.melmelia.sgl.share;

import android.view.View;
import android.view.View.OnClickListener;

final class ShareBackClickListener implements OnClickListener {

	final ShareActivity shareActivity;
	
	ShareBackClickListener(ShareActivity p) {
		
		shareActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		shareActivity.onBackPressed();
	}
}
