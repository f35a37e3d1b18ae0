/*
 * Play button handler. It asks MusicManager to play the song, then checks the pause state
 * afterwards; the music dialog opens, with the song attached as an extra, only when playback is
 * not paused after the play call.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;

final class SongPlayClickListener implements View.OnClickListener {

    final SongListAdapter adapter;
    private final SongObject song;

    /*package*/SongPlayClickListener(SongListAdapter adapter, SongObject song) {

        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {

        MusicManager.getInstance().play(song.mMusicId, song.mTitle);

        if (!MusicManager.getInstance().isPaused()) {
            Intent intent = new Intent(adapter.activity, MusicDialogActivity.class);
            intent.putExtra("OBJ_DLG_MUSIC_SONG", song);
            adapter.activity.startActivity(intent);
        }
    }
}
