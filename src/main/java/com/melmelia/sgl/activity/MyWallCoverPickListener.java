/*
 * Starts cover selection on my wall by opening a list dialog with three sources.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class MyWallCoverPickListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallCoverPickListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                /* First select cover source */
                activity.isPhotoUpdate = false;
                final Intent intent = new Intent(activity, ListDialogActivity.class);
                intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_set_cover);
                intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] { activity.getString(R.string.select_from_camera),
                                activity.getString(R.string.select_from_albums), activity.getString(R.string.use_default_cover) });
                // isPhotoUpdate is false and request code 31 is used, so the result handler can
                // tell a cover pick from a photo pick (true, code 30). The order camera, albums,
                // default cover fixes each option's position in the list.
                activity.startActivityForResult(intent, 31);
        }
}
