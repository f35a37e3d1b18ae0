package com.melmelia.sgl.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system contact picker. The picked contact comes back to
 * AddByInviteActivity.onActivityResult as request 33.
 */
final class ContactPickListener implements View.OnClickListener {

    final AddByInviteActivity activity;

    ContactPickListener(AddByInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 33);
    }
}
