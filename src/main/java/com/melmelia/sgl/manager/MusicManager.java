/*
 * Tracks which song id is playing, and whether it is paused, over one shared MusicPlayer. play
 * toggles pause and resume for the current id, or stops it and loads another; loading finishes
 * asynchronously, and PlayerEventHandler starts playback only if that id is still current and not
 * paused. PlayerErrorHandler and PlayerEventHandler reset the state on error, completion or a
 * failed load. play, stop and each actual pause broadcast BROADCAST_MUSIC_STATUS_CHANGED so that
 * listeners can refresh.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.music.MusicPlayer;

public final class MusicManager {

    static MusicManager instance = null;
    MusicPlayer player = null;
    private MusicPlayer secondaryPlayer = null;
    /**
     * -1 means nothing is playing; the player handlers in this package write it and paused
     * directly.
     */
    int playingId = -1;
    private String playingName = null;
    boolean paused = false;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
            // The main player is built once, with handlers that reset playingId and paused when a
            // song ends or fails.
            instance.player = new MusicPlayer(
                    YouquApplication.getInstance());
            instance.player.setListeners(new PlayerErrorHandler(),
                    new PlayerEventHandler());
        }
        return instance;
    }

    public final void play(int aId, String fileName) {
        // An id of -1 is ignored entirely, with no state change and no broadcast.
        if (aId != -1) {
            // The name is updated even when the call only toggles pause on the current id.
            playingName = fileName;
            // Example: play(7) while 7 plays sets paused and pauses; a second play(7) clears
            // paused and resumes.
            if (playingId == aId) {
                if (paused) {
                    paused = false;
                    try {
                        player.resume();
                    } catch (Exception e) {
                    }
                } else {
                    paused = true;
                    try {
                        player.pausePlayback();
                    } catch (Exception e) {
                    }
                }
            } else {
                if (playingId != -1) {
                    try {
                        player.stop();
                    } catch (Exception e) {
                    }
                    playingId = -1;
                    paused = false;
                }

                // loadSong only starts loading; once song 7 loads, onSongLoaded plays it if
                // playingId is still 7 and paused is false.
                player.loadSong(aId);
                playingId = aId;
                paused = false;
            }

            Intent i = new Intent(
                    "BROADCAST_MUSIC_STATUS_CHANGED");
            YouquApplication.getInstance().sendBroadcast(i);
        }
    }

    /**
     * A separate player without the error and event handlers, created on first use and never
     * touched by play, stop or pause.
     */
    public final synchronized MusicPlayer getSecondaryPlayer() {
        if (secondaryPlayer == null) {
            secondaryPlayer = new MusicPlayer(
                    YouquApplication.getInstance());
        }
        return secondaryPlayer;
    }

    public final int getPlayingId() {
        return playingId;
    }

    public final String getPlayingName() {
        return playingName;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void stop() {
        // The player is stopped only when something is playing, but the state is reset and the
        // broadcast sent in every case.
        if (playingId != -1) {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }

        playingId = -1;
        paused = false;

        Intent i = new Intent(
                "BROADCAST_MUSIC_STATUS_CHANGED");
        YouquApplication.getInstance().sendBroadcast(i);
    }

    public final void pause() {
        if (playingId != -1) {
            if (!paused) {
                paused = true;
                try {
                    player.pausePlayback();
                } catch (Exception e) {
                }
                Intent i = new Intent(
                        "BROADCAST_MUSIC_STATUS_CHANGED");
                YouquApplication.getInstance().sendBroadcast(i);
            }
        }
    }
}
