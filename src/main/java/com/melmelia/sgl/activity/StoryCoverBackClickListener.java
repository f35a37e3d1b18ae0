/*
 * Back control on the cover screen; a tap goes through onBackPressed, so it acts the same as the
 * system back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StoryCoverBackClickListener implements View.OnClickListener {

    final StoryCoverSettingActivity activity;

    StoryCoverBackClickListener(final StoryCoverSettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
