/*
 * Handles a tap on the place area of the share screen. For a place share, or when no place is
 * attached yet, it opens SelectPoiActivity for a result. Otherwise it opens a list dialog offering
 * to delete or modify the attached place.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.obj.TopicMessageObject;

final class PoiPickerClickListener implements View.OnClickListener {
    final ShareActivity activity;

    PoiPickerClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // show select poi page for place type or if no poi exists,
        // otherwise show delete / modify dialog
        if (activity.contentType == TopicMessageObject.ContentType.PLACE || activity.poi == null) {
            Intent intent = new Intent(activity, SelectPoiActivity.class);
            // The place-share flag is forwarded, so the picker receives the same value the share
            // screen holds.
            intent.putExtra("BOOL_MSG_IS_PLACE_SHARELET",
                    activity.isPlaceShare);

            // Request code 7 here and 22 below are different, so the two replies reach
            // ShareActivity's result handling under distinct codes.
            activity.startActivityForResult(intent, 7);
        } else {
            // show dialog
            Intent intent = new Intent(activity, ListDialogActivity.class);

            intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] {
                    activity.getString(R.string.str_delete_poi),
                    activity.getString(R.string.str_modify_poi) });

            activity.startActivityForResult(intent, 22);
        }
    }

}
