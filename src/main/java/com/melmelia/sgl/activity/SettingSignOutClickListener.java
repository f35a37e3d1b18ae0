/*
 * Asks for confirmation before signing out by opening DialogActivity with the confirmation text;
 * the answer comes back to the activity with request code 14, and nothing is signed out here.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class SettingSignOutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingSignOutClickListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.setting_confirm_sign_out);
        activity.startActivityForResult(intent, 14);
    }
}
