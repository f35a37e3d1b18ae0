/*
 * When a video finishes, this shows the thumbnail and loading bar and hides the video surface,
 * then stops playback through RemoteVideoView's static state.
 */
package com.melmelia.sgl.view;

import android.media.MediaPlayer;
import android.view.View;

final class RemoteVideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final RemoteVideoView videoView;

    RemoteVideoCompletionListener(RemoteVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        // The visibility changes run only while a shared activeView exists; stopPlayback runs in
        // both cases.
        if (RemoteVideoView.activeView != null)
        {
            videoView.thumbnailView.setVisibility(View.VISIBLE);
            RemoteVideoView.activeView.loadingBar.setVisibility(View.VISIBLE);
            RemoteVideoView.activeView.surfaceView.setVisibility(View.GONE);
        }

        RemoteVideoView.stopPlayback();
    }

}
