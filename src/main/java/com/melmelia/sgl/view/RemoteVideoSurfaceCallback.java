/*
 * Keeps the video view's surfaceReady flag in step with the surface's lifecycle. When the surface
 * reports its size, it starts any playback that was requested before the surface was ready.
 */
package com.melmelia.sgl.view;

import android.view.SurfaceHolder;

final class RemoteVideoSurfaceCallback implements SurfaceHolder.Callback
{
    final RemoteVideoView videoView;

    RemoteVideoSurfaceCallback(RemoteVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height)
    {
        String msg = new StringBuilder("surfaceChanged width=")
                .append(width).append(", height=").append(height).toString();

        videoView.surfaceReady = true;

        // playPending is cleared before startPlayback, so a later size change does not start
        // playback a second time.
        if (videoView.playPending)
        {
            videoView.playPending = false;
            videoView.startPlayback();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        videoView.surfaceReady = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // After the surface is destroyed, surfaceReady stays false until the next create or change
        // callback.
        videoView.surfaceReady = false;
    }

}
