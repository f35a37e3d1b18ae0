/*
 * Media player error listener that returns false for every error, so the player treats errors as
 * unhandled and then calls its completion listener.
 */
package com.melmelia.sgl.view;

import android.media.MediaPlayer;

final class RemoteVideoErrorListener implements MediaPlayer.OnErrorListener
{
    final RemoteVideoView videoView;

    RemoteVideoErrorListener(RemoteVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        return false;
    }

}
