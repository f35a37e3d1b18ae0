/*
 * Click handler for the invite screen's back control; each click runs the activity's normal
 * back-press handling through onBackPressed.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class AddByInviteBackListener implements View.OnClickListener {

    final AddByInviteActivity activity;

    AddByInviteBackListener(AddByInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.onBackPressed();
    }
}
