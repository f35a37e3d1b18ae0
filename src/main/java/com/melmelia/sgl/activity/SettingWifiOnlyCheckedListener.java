/*
 * Reacts to the wifi-only toggle. The new value is stored locally at once, the sending dialog is
 * shown, and a WifiOnlySaveRunnable on a new thread uploads the value; its result runnable later
 * dismisses the dialog and reverts the change on failure.
 */
package com.melmelia.sgl.activity;

import android.widget.CompoundButton;

import com.melmelia.sgl.manager.ClientPreferences;

final class SettingWifiOnlyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingWifiOnlyCheckedListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ClientPreferences.getInstance().setSendOnlyOnWifi(isChecked);
        // Any failure to show the dialog is ignored, so the upload still starts.
        try {
            activity.sendingDialog.show();
        } catch (Exception e) {
            // ignore
        }
        new Thread(new WifiOnlySaveRunnable(SettingWifiOnlyCheckedListener.this, isChecked)).start();
    }
}
