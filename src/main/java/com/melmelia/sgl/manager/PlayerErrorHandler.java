/*
 * When the player reports an error or a finished song, resets the shared MusicManager state to
 * nothing playing and broadcasts the change. It relies on MusicManager.instance being set, which
 * getInstance does before registering this handler.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.music.PlaybackCallback;

final class PlayerErrorHandler implements PlaybackCallback {

    @Override
    public final void onError() {

        MusicManager.instance.playingId = -1;
        MusicManager.instance.paused = false;

        Intent i = new Intent(
                "BROADCAST_MUSIC_STATUS_CHANGED");
        YouquApplication.getInstance().sendBroadcast(i);

    }

    @Override
    public final void onCompletion() {

        MusicManager.instance.playingId = -1;
        MusicManager.instance.paused = false;
        Intent i = new Intent(
                "BROADCAST_MUSIC_STATUS_CHANGED");
        YouquApplication.getInstance().sendBroadcast(i);

    }

}
