/*
 * Opens a list dialog for choosing the cover image, offering the camera, the albums or the default
 * cover.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class SettingCoverClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCoverClickListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // Sets pickingPhoto to false, the opposite of SettingPhotoClickListener, so the activity
        // can tell which picker was opened.
        activity.pickingPhoto = false;
        final Intent intent = new Intent(activity, ListDialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_set_cover);
        intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[]{
          activity.getString(R.string.select_from_camera),
          activity.getString(R.string.select_from_albums),
          activity.getString(R.string.use_default_cover)
        });
        // The dialog's answer comes back to the activity with request code 31.
        activity.startActivityForResult(intent, 31);
    }
}
