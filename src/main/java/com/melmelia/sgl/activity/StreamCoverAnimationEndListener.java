/*
 * When the cover animation ends, schedules a StreamCoverClickRunnable on the share button's
 * message queue to run 600 ms later.
 */
package com.melmelia.sgl.activity;

import android.view.animation.Animation;

final class StreamCoverAnimationEndListener implements Animation.AnimationListener{
    final StreamActivity activity;

    StreamCoverAnimationEndListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {

    }

    @Override
    public final void onAnimationEnd(final Animation arg0) {
        // The runnable holds this listener and reaches the activity through its activity field.
        activity.shareButton.postDelayed(new StreamCoverClickRunnable(this), 600L);
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {

    }
}
