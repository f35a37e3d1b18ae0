/*
 * Play button handler for MusicDialogActivity: asks MusicManager to play the song by id and title,
 * then updates the button icon.
 */
package com.melmelia.sgl.dialog;

import android.view.View;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;

final class MusicDialogPlayListener implements View.OnClickListener {
    final MusicDialogActivity activity;
    private final SongObject song;
    private final ImageView playButton;

    MusicDialogPlayListener(MusicDialogActivity activity, SongObject song, ImageView playButton) {
        this.activity = activity;
        this.song = song;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        // The icon is read from isPaused after play returns, so it shows whatever state the call
        // leaves: play icon when paused, otherwise pause.
        MusicManager.getInstance().play(song.mMusicId, song.mTitle);
        playButton.setImageResource(MusicManager.getInstance().isPaused() ?
                R.drawable.stream_music_xiami_button_play :
                R.drawable.stream_music_xiami_button_pause);
    }
}
