/*
 * Uploads the travel-message preference on a worker thread and reports back on the main thread.
 * uploadPreference blocks here and returns whether it worked. A Handler bound to the application's
 * main looper then posts a TravelMessageResultRunnable carrying that result and the toggle value.
 */
package com.melmelia.sgl.activity;

import android.os.Handler;

import com.soldalor.common.data.ClientPreference;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.ClientPreferences;

final class TravelMessageSaveRunnable implements Runnable {

    final SettingTravelMessageCheckedListener checkedListener;
    private final boolean checked;

    TravelMessageSaveRunnable(
        final SettingTravelMessageCheckedListener _checkedListener,
        final boolean _checked
    ) {
        checkedListener = _checkedListener;
        checked = _checked;
    }

    @Override
    public void run() {
        final boolean result = ClientPreferences.getInstance()
          .uploadPreference(ClientPreference.TRAVEL_MESSAGE.name());
        final Handler handler = new Handler(YouquApplication.getInstance().getMainLooper());
        handler.post(new TravelMessageResultRunnable(TravelMessageSaveRunnable.this, result, checked));
    }
}
