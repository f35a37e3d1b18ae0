/*
 * Click handler on a WallCoverHeaderView that opens EditDialogActivity for a result with request
 * code 47, so the reply returns to the hosting BaseRequestActivity; in any other context the click
 * does nothing.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;

/*default*/ final class CoverHeaderInviteClickListener implements
		OnClickListener {
	final WallCoverHeaderView owner;
	
	/*default*/ CoverHeaderInviteClickListener(WallCoverHeaderView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Context context = owner.getContext();
		if (context instanceof BaseRequestActivity) {
			Intent intent = new Intent(context, EditDialogActivity.class);
			// These extras carry string resource ids, not text, for the dialog's title, input hint
			// and send button.
			intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_accept_invite_hint);
			intent.putExtra("INT_DLG_EDIT_TEXT_HINT", R.string.str_message_for_it);
			intent.putExtra("INT_DLG_NORMAL_BTN_0_TEXT", R.string.common_button_send);
			((BaseRequestActivity) context).startActivityForResult(intent, 47);
		}
	}

}
