/*
 * Starts profile photo selection by opening a list dialog with two sources, camera and albums.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class MyWallPhotoPickListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallPhotoPickListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                /* First select photo source */
                activity.isPhotoUpdate = true;
                final Intent intent = new Intent(activity, ListDialogActivity.class);
                intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_set_photo);
                intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] { activity.getString(R.string.select_from_camera),
                                activity.getString(R.string.select_from_albums) });
                // isPhotoUpdate true and request code 30 set this pick apart from the cover pick
                // (false, code 31), which also offers a third, default option.
                activity.startActivityForResult(intent, 30);
        }
}
