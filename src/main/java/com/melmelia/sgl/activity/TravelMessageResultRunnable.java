/*
 * Applies the outcome of a travel-message upload on the main thread, reaching the settings
 * activity through the save runnable and its listener. It first tries to dismiss the sending
 * dialog, then shows a toast. On success the toast shows the new status; on failure it shows a
 * failure notice after putting the toggle and the stored preference back to their old value.
 */
package com.melmelia.sgl.activity;

import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.ClientPreferences;

final class TravelMessageResultRunnable implements Runnable {

    final TravelMessageSaveRunnable runnable;
    private final boolean result;
    private final boolean checked;

    TravelMessageResultRunnable(
        final TravelMessageSaveRunnable _runnable,
        final boolean _result,
        final boolean _checked
    ) {
        runnable = _runnable;
        result = _result;
        checked = _checked;
    }

    @Override
    public void run() {
        try {
            runnable.checkedListener.activity.sendingDialog.dismiss();
        } catch (Exception e){
            // ignore
        }
        // The toast is created once and kept on the activity, so later results reuse it.
        if (runnable.checkedListener.activity.toast == null) {
            runnable.checkedListener.activity.toast =
              Toast.makeText(runnable.checkedListener.activity, "", Toast.LENGTH_SHORT);
        }
        // if setting successfully, just alert an info
        if (result) {
            runnable.checkedListener.activity.toast.setText(
              checked ? R.string.str_travel_message_to_all_friend : R.string.str_travel_message_post_off);
            runnable.checkedListener.activity.toast.show();
        } else {
            // if setting failed, switch back toggle button
            runnable.checkedListener.activity.travelMessageToggle.setOnCheckedChangeListener(null);
            runnable.checkedListener.activity.travelMessageToggle.setChecked(!checked);
            // The local preference is reverted as well, because the listener stored the new value
            // before uploading.
            ClientPreferences.getInstance().setTravelMessageEnabled(!checked);
            runnable.checkedListener.activity.travelMessageToggle.setOnCheckedChangeListener(runnable.checkedListener.activity.travelMessageListener);

            runnable.checkedListener.activity.toast.setText(R.string.str_setting_failed);
            runnable.checkedListener.activity.toast.show();
        }
    }
}
