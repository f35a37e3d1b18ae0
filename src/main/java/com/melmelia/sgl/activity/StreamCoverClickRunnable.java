/*
 * Runs after the cover animation ends. It clicks the share button in code, clears the activity's
 * topic message and turns off StreamCoverHeaderView's static halo flag, which affects every header
 * view.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.view.StreamCoverHeaderView;

final class StreamCoverClickRunnable implements Runnable{
    final StreamCoverAnimationEndListener listener;

    StreamCoverClickRunnable(final StreamCoverAnimationEndListener pListener) {
        listener = pListener;
    }

    @Override
    public final void run() {
        listener.activity.shareButton.performClick();
        listener.activity.topicMessage = null;
        StreamCoverHeaderView.haloEnabled = false;

    }
}
