/*
 * Copies the keyboard visibility reported by the toggle callback into the activity's keyboardShown
 * flag, overwriting it on each report.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.view.ToggleCallback;

final class SettingKeyboardListener implements ToggleCallback {

    final SettingActivity activity;

    SettingKeyboardListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onToggle(boolean isKeyboardShown) {
        activity.keyboardShown = isKeyboardShown;
        String text = "mIsKeyboardShown=" + activity.keyboardShown;
    }
}
