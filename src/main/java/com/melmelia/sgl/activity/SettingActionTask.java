/*
 * Runs one SettingAction off the main thread while the activity's sending dialog is shown. The
 * dialog is shown in onPreExecute and dismissed in onPostExecute, and failures of either call are
 * ignored. The result value is not used and is always null.
 */
package com.melmelia.sgl.activity;

import android.os.AsyncTask;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.LogoutThread;

final class SettingActionTask extends AsyncTask<SettingAction, Integer, Integer> {

    final SettingActivity activity;

    SettingActionTask(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            activity.sendingDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected Integer doInBackground(SettingAction... actions) {
        // Only the first argument is read; extra actions are ignored, and executing with none
        // fails here.
        final SettingAction action = actions[0];
        switch (action) {
            case CLEAN_CACHE:
                YouquApplication.getInstance().clearAllCaches();
                break;
            case SIGN_OUT:
                YouquApplication.getInstance().signOut();
                // run is called directly, so the logout happens on this task's worker thread and
                // finishes before exitToLogin.
                new LogoutThread(activity, null, null).run();
                YouquApplication.getInstance().exitToLogin();
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            activity.sendingDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
