/*
 * Applies the outcome of a wifi-only upload on the main thread. It first tries to dismiss the
 * dialog; success shows nothing more, while failure reverts the toggle and the stored preference
 * to their old value and shows a failure toast.
 */
package com.melmelia.sgl.activity;

import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.ClientPreferences;

final class WifiOnlyResultRunnable implements Runnable {

    final WifiOnlySaveRunnable runnable;
    private final boolean result;
    private final boolean wifiOnly;

    WifiOnlyResultRunnable(
        final WifiOnlySaveRunnable _runnable,
        final boolean _result,
        final boolean _wifiOnly
    ) {
        runnable = _runnable;
        result = _result;
        wifiOnly = _wifiOnly;
    }

    @Override
    public void run() {
        try {
            runnable.checkedListener.activity.sendingDialog.dismiss();
        } catch (Exception e){
            // ignore
        }
        if (!result) {
            // if setting failed, switch back toggle button
            runnable.checkedListener.activity.wifiOnlyToggle.setOnCheckedChangeListener(null);
            runnable.checkedListener.activity.wifiOnlyToggle.setChecked(!wifiOnly);
            ClientPreferences.getInstance().setSendOnlyOnWifi(!wifiOnly);
            runnable.checkedListener.activity.wifiOnlyToggle.setOnCheckedChangeListener(runnable.checkedListener.activity.wifiOnlyListener);

            // The activity's toast is built only when first needed and reused for later messages.
            if (runnable.checkedListener.activity.toast == null) {
                runnable.checkedListener.activity.toast =
                  Toast.makeText(runnable.checkedListener.activity, "", Toast.LENGTH_SHORT);
            }
            runnable.checkedListener.activity.toast.setText(R.string.str_setting_failed);
            runnable.checkedListener.activity.toast.show();
        }
    }
}
