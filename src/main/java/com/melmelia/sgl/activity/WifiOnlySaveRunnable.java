/*
 * Uploads the wifi-only preference on a worker thread and reports back on the main thread.
 * uploadPreference blocks here and returns whether it worked. A Handler bound to the application's
 * main looper then posts a WifiOnlyResultRunnable carrying that result and the toggle value.
 */
package com.melmelia.sgl.activity;

import android.os.Handler;

import com.soldalor.common.data.ClientPreference;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.ClientPreferences;

final class WifiOnlySaveRunnable implements Runnable {

    final SettingWifiOnlyCheckedListener checkedListener;
    private final boolean checked;

    WifiOnlySaveRunnable(
        final SettingWifiOnlyCheckedListener _checkedListener,
        final boolean _checked
    ) {
        checkedListener = _checkedListener;
        checked = _checked;
    }

    @Override
    public void run() {
        final boolean result = ClientPreferences.getInstance()
          .uploadPreference(ClientPreference.SEND_ONLY_ON_WIFI.name());
        final Handler handler = new Handler(YouquApplication.getInstance().getMainLooper());
        handler.post(new WifiOnlyResultRunnable(WifiOnlySaveRunnable.this, result, checked));
    }
}
