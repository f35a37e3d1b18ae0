/*
 * Opens a list dialog for choosing a new profile photo from the camera or the albums.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class SettingPhotoClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPhotoClickListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // Setting pickingPhoto to true, where the cover listener sets false, lets the activity
        // tell the two pickers apart; unlike the cover dialog there is no default option, and the
        // answer comes back with request code 30.
        activity.pickingPhoto = true;
        final Intent intent = new Intent(activity, ListDialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_set_photo);
        intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[]{
          activity.getString(R.string.select_from_camera),
          activity.getString(R.string.select_from_albums)
        });
        activity.startActivityForResult(intent, 30);
    }
}
