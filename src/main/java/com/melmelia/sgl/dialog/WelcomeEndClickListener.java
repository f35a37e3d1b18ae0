/*
 * OK button handler for WelcomeEndActivity: reports RESULT_OK without data and finishes the
 * activity.
 */
package com.melmelia.sgl.dialog;

import android.app.Activity;
import android.view.View;

final class WelcomeEndClickListener implements View.OnClickListener {
    final WelcomeEndActivity activity;

    WelcomeEndClickListener(WelcomeEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
