/*
 * Handles the end of a track for a MusicPlayer: a registered playback callback is told the track
 * finished, otherwise the player stops itself and cancels its fetch tasks.
 */
package com.melmelia.sgl.music;

import android.media.MediaPlayer;

/**
 * 播放完毕后的回调
 * 
 * 
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * 父节点
     */
    final MusicPlayer owner;

    CompletionListener(final MusicPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        if (owner.playbackCallback != null) {
            owner.playbackCallback.onCompletion();
        } else {
            owner.stopPlayback();
        }
    }
}
