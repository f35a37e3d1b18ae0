/*
 * Click handler that starts a message's song through the shared MusicManager instance and then, if
 * the manager does not report itself paused, opens MusicDialogActivity with the song object passed
 * as the "OBJ_DLG_MUSIC_SONG" extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.TopicMessageObject;

final class MusicPlayClickListener implements View.OnClickListener {

	final StreamAdapter owner;
	private final TopicMessageObject message;
	
	MusicPlayClickListener(StreamAdapter owner, TopicMessageObject message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		MusicManager.getInstance().play(this.message.mSongObject.mMusicId, this.message.mSongObject.mTitle);
		
		// Checked only after play() returns, so the dialog opens just when the manager is not
		// paused at that moment.
		if (!MusicManager.getInstance().isPaused()) {
			Intent intent = new Intent(this.owner.activity, MusicDialogActivity.class);
			intent.putExtra("OBJ_DLG_MUSIC_SONG", this.message.mSongObject);
			this.owner.activity.startActivity(intent);
		}
	}

}
