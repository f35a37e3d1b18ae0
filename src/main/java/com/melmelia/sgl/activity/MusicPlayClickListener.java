/*
 * Plays the topic message's song through the shared MusicManager. When the player is not paused
 * after that call, it also opens MusicDialogActivity with the song object attached.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;

final class MusicPlayClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    MusicPlayClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        MusicManager.getInstance().play(
                activity.topicMessage.mSongObject.mMusicId,
                activity.topicMessage.mSongObject.mTitle);
        // Checked after play, so a play call that leaves the manager paused opens no dialog.
        if (!MusicManager.getInstance().isPaused()) {
            final Intent intent = new Intent(activity,
                    MusicDialogActivity.class);
            intent.putExtra(
                    "OBJ_DLG_MUSIC_SONG",
                    activity.topicMessage.mSongObject);
            activity.startActivity(intent);
        }
    }
}
