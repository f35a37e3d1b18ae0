/*
 * Opens the action for one share-menu item once that item's animation ends. The menu is closed
 * first: the ring and icon animate out, the share animation is marked finished and the cover is
 * removed. Then shareButtons[index] is compared by identity with the video, camera, album, text
 * and music buttons, and the matching screen is started.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.share.SelectMusicActivity;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.video.VideoRecordActivity;

final class StreamMenuAnimationEndListener implements Animation.AnimationListener{
    final StreamActivity activity;
    /**
     * Index into activity.shareButtons. It must be within that array's bounds, or the comparisons
     * below throw.
     */
    private final int index;

    StreamMenuAnimationEndListener(final StreamActivity pActivity, final int i) {
        activity = pActivity;
        index = i;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {

    }

    @Override
    public final void onAnimationEnd(final Animation arg0) {
        activity.shareRing.startAnimation(activity.slideOutAnimation);
        activity.shareIcon.startAnimation(activity.rotateOutAnimation);
        activity.finishShareAnimation();
        activity.shareCoverView.setVisibility(View.GONE);

        if (activity.shareButtons[index] == activity.videoButton) {
            // Video needs storage. Without it, a short toast is shown on the application context
            // and nothing starts. With it, VideoRecordActivity returns under request code 8.
            if (!AppUtil.isStorageAvailable()) {
                Toast.makeText(YouquApplication.getInstance(), R.string.str_no_sdcard_hint, Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent(activity, VideoRecordActivity.class);
                activity.startActivityForResult(intent, 8);
            }
        } else if (activity.shareButtons[index] == activity.cameraButton) {
            AppUtil.startCameraCapture(activity, false);
        } else if (activity.shareButtons[index] == activity.albumButton) {
            AppUtil.startPickImage(activity, false);
        } else if (activity.shareButtons[index] == activity.textButton) {
            // Text and music open activities with no result expected. A button that matches none
            // of the five only closes the menu.
            final Intent intent = new Intent(activity, ShareActivity.class);
            activity.startActivity(intent);
        } else if (activity.shareButtons[index] == activity.musicButton) {
            final Intent intent = new Intent(activity, SelectMusicActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {

    }
}
