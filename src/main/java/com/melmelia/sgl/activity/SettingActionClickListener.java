/*
 * On each tap scrolls the settings screen back to its top through the activity's scrollToTop; no
 * setting action is started.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class SettingActionClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingActionClickListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.scrollToTop();
    }
}
