/*
 * On click, stops whatever the shared MusicManager instance is playing; neither the clicked view
 * nor the stored activity is used.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.manager.MusicManager;

final class StreamManagerFlushClickListener implements OnClickListener {

	final StreamActivity activity;
	
	StreamManagerFlushClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MusicManager.getInstance().stop();
	}

}
