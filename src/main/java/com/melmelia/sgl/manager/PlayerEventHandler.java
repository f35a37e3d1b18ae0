/*
 * When a load finishes, plays the song only if its id still equals playingId and playback is not
 * paused, so a load that was replaced or paused in the meantime is not played. A failed load
 * resets the state and broadcasts the change.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.music.Song;
import com.melmelia.sgl.music.SongListener;

final class PlayerEventHandler implements SongListener {

    @Override
    public final void onSongLoaded(final Song song) {

        if (MusicManager.instance.playingId == song.getId()) {
            if (!MusicManager.instance.paused) {
                String message = "play id="
                        + MusicManager.instance.playingId;
                MusicManager.instance.player.playSong(song);
            }
        }
    }

    @Override
    public final void onSongFailed() {

        MusicManager.instance.playingId = -1;
        MusicManager.instance.paused = false;

        Intent i = new Intent(
                "BROADCAST_MUSIC_STATUS_CHANGED");
        YouquApplication.getInstance().sendBroadcast(i);

    }

}
