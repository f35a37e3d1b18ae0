/*
 * Starts the image picker from the cover screen on each tap through AppUtil.startPickImage,
 * passing false.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.utils.AppUtil;

final class StoryCoverAlbumClickListener implements View.OnClickListener {

    final StoryCoverSettingActivity activity;

    StoryCoverAlbumClickListener(final StoryCoverSettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        AppUtil.startPickImage(activity, false);
    }
}
