/*
 * Closes the add-friends screen on click by calling finish on the AddFriendsActivity this listener
 * was built with.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class AddFriendsCloseClickListener implements View.OnClickListener{
    final AddFriendsActivity activity;

    AddFriendsCloseClickListener(final AddFriendsActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
