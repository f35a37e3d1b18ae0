/*
 * On click, calls play on the shared MusicManager with the id and name it reports as currently
 * playing, so play receives the track it already holds.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.manager.MusicManager;

final class StreamMusicPlayClickListener implements OnClickListener {

	final StreamActivity activity;
	
	StreamMusicPlayClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MusicManager.getInstance().play(MusicManager.getInstance().getPlayingId(), MusicManager.getInstance().getPlayingName());
	}

}
