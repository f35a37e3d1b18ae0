/*
 * Opens a full view of the friend's photo when it is clicked. It builds the image URL from the
 * stored photo id and launches the detail screen with a fade.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.ImageId;
import com.melmelia.sgl.view.RemoteImageView;

final class IFriendWallPhotoClickListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallPhotoClickListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                /* Only a set, non-default photo opens the detail view */
                if (activity.photoId != null && !ImageId.DEFAULT_USER_PHOTO_ID.getId().equals(activity.photoId)) {
                        final Intent intent = new Intent();
                        // The URL is built for image type PHOTO_TB2 and passed under the
                        // STR_MSG_IMAGE_URL key, which the detail screen must read by the same
                        // name.
                        final String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB2,
                                        activity.photoId);
                        intent.putExtra("STR_MSG_IMAGE_URL", url);
                        intent.setClass(activity, ImageDetailActivity.class);
                        activity.startActivity(intent);
                        // Called after startActivity, so the fade replaces the default transition
                        // for this launch.
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
        }
}
