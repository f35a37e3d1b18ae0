/*
 * When recipients are already set, it opens a list dialog that offers to delete or change them
 * (request code 23). When there are none, it opens SelectWithActivity directly (request code 6).
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class ShareRecipientClickListener implements OnClickListener {

	final ShareActivity shareActivity;
	
	ShareRecipientClickListener(ShareActivity p) {
		
		shareActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		if (shareActivity.withList != null && !shareActivity.withList.isEmpty()) {
			
			Intent gotoDialog = new Intent(shareActivity, ListDialogActivity.class);
			// The array order sets the dialog's order: delete first, then modify.
			gotoDialog.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] {shareActivity.getString(R.string.str_delete_with),
                                                                            shareActivity.getString(R.string.str_modify_with)});
			shareActivity.startActivityForResult(gotoDialog, 23);
		} else {
			
			// With no recipients, the selection screen opens directly.
			Intent gotoOptions = new Intent(shareActivity, SelectWithActivity.class);
			shareActivity.startActivityForResult(gotoOptions, 6);
		}
	}
}
