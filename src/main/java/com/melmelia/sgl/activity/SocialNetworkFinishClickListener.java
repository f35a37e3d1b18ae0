/*
 * Closes AddFromSocialNetworkActivity on tap by calling finish, which returns to the screen that
 * started it.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class SocialNetworkFinishClickListener implements
        View.OnClickListener {
    final AddFromSocialNetworkActivity activity;

    SocialNetworkFinishClickListener(
            final AddFromSocialNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }

}
