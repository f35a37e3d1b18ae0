/*
 * Click listener that toggles playback of the activity's videoView and keeps playButton in step,
 * showing it while paused and hiding it while playing.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class AfterVideoRecordToggleListener implements View.OnClickListener {

    final AfterVideoRecordActivity activity;

    AfterVideoRecordToggleListener(AfterVideoRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // The branch reads the player's live state, so repeated taps alternate between pause and
        // start.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setVisibility(View.VISIBLE);
        } else {
            activity.videoView.start();
            activity.playButton.setVisibility(View.GONE);
        }
    }
}
