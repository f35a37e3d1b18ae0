/*
 * Returns the picker's selectedContacts to the caller as a serialized extra with RESULT_OK, then
 * closes the picker.
 */
package com.melmelia.sgl.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.utils.AppUtil;

final class SelectWithContactConfirmListener implements OnClickListener {

	final SelectWithContactActivity contactActivity;
	
	SelectWithContactConfirmListener(SelectWithContactActivity p) {
		
		this.contactActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		try {
			
			Intent i = new Intent();
			
			//四、返回的时候，返回选中的通讯录
			if (contactActivity.selectedContacts != null && !contactActivity.selectedContacts.isEmpty()) {				
					
				// This key is also the one SelectWithActivityOptionListener uses to seed the
				// picker, so contacts go both ways in one format.
				i.putExtra("STR_MSG_WITH_CONTACT_LIST", AppUtil.serialize(contactActivity.selectedContacts));
			}
			
			// With nothing selected, RESULT_OK is still sent, but the extra is absent.
			contactActivity.setResult(Activity.RESULT_OK, i);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		// Runs even if serializing throws, and then the picker closes without a result.
		contactActivity.finish();
	}
}
