/*
 * Marks the owning MusicPlayer as prepared and starts playback as soon as asynchronous preparation
 * finishes.
 */
package com.melmelia.sgl.music;

import android.media.MediaPlayer;

/**
 * 播放准备完毕后，开始播放
 * 
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * 父节点
     */
    final MusicPlayer player;

    PreparedListener(final MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        player.prepared = true;
        mp.start();
    }
}
