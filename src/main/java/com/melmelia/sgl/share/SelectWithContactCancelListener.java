/*
 * Closes the contact picker without calling setResult, so the caller gets RESULT_CANCELED and no
 * contact list.
 */
package com.melmelia.sgl.share;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectWithContactCancelListener implements OnClickListener {

	final SelectWithContactActivity contactActivity;
	
	SelectWithContactCancelListener(SelectWithContactActivity p) {
		
		this.contactActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		contactActivity.finish();
	}
}
