/*
 * Opens the accept-invitation dialog for a suggested friend and records which suggestion it
 * belongs to. The click acts only when the adapter's host activity is a
 * BaseCollectRequestActivity. The suggestion is stored in adapter.pendingSuggestion before
 * EditDialogActivity starts, so it is already set when a result for request code 47 comes back. A
 * later click on another suggestion replaces it.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;

final class SuggestedFriendClickListener implements View.OnClickListener {
    final FriendSuggestionAdapter adapter;
    private final IFriendData.SuggestedIFriendData data;

    SuggestedFriendClickListener(
            final FriendSuggestionAdapter adapter,
            final IFriendData.SuggestedIFriendData d) {
        this.adapter = adapter;
        data = d;
    }

    @Override
    public final void onClick(
            final View v) {
        if (adapter.activity instanceof BaseCollectRequestActivity) {
            adapter.pendingSuggestion = data;
            // show edit dialog to ask for message
            final Intent i = new Intent(
                    adapter.activity,
                    EditDialogActivity.class);
            // These extras carry string resource ids rather than text, for the title, the edit
            // hint and the send button.
            i.putExtra(
                    "INT_DLG_NORMAL_TITLE",
                    R.string.str_accept_invite_hint);
            i.putExtra(
                    "INT_DLG_EDIT_TEXT_HINT",
                    R.string.str_message_for_it);
            i.putExtra(
                    "INT_DLG_NORMAL_BTN_0_TEXT",
                    R.string.common_button_send);
            // show the dialog
            ((BaseRequestActivity) adapter.activity)
                    .startActivityForResult(i, 47);
        }
    }
}
