/*
 * Recovers from MediaPlayer errors for a MusicPlayer by replacing its MediaPlayer with a new one.
 * A server-died error is reported straight to the playback callback. Any other error counts a
 * retry, clears the prepared flag and replays the same URL, and is reported only at the fifth
 * failure. Returning true marks the error as handled.
 */
package com.melmelia.sgl.music;

import android.media.MediaPlayer;

/**
 * 播放失败回调
 * 
 * 
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * 父节点
     */
    final MusicPlayer owner;
    /**
     * 歌曲地址
     */
    private final String url;

    ErrorListener(final MusicPlayer owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                // Media server died. In this case, the application must
                // release the MediaPlayer object and instantiate a new one
                owner.player.release();
                owner.player = new MediaPlayer();
                if (owner.playbackCallback != null) {
                    owner.playbackCallback.onError();
                }
                break;
            default:
                owner.retryCount++;
                owner.prepared = false;

                owner.player.release();
                owner.player = new MediaPlayer();

                // playSong resets retryCount to 0, so errors one through four retry and the fifth
                // reports.
                if (owner.retryCount < 5) {
                    owner.playUrl(url);
                } else if (owner.playbackCallback != null) {
                    owner.playbackCallback.onError();
                }
                break;
        }
        return true;
    }
}
