/*
 * Add-friend button handler for WelcomeAddFriendActivity: reports RESULT_OK without data and
 * finishes the activity.
 */
package com.melmelia.sgl.dialog;

import android.app.Activity;
import android.view.View;

final class WelcomeAddFriendClickListener implements View.OnClickListener {
    final WelcomeAddFriendActivity activity;

    WelcomeAddFriendClickListener(WelcomeAddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
