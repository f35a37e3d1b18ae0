package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soldalor.common.data.EmotionMessage.Type;

/**
 * Sends an EMBARRASSED emotion through the activity's sendEmotion; the clicked view is ignored.
 */
final class StreamEmbarrassedEmotionClickListener implements OnClickListener {

	final StreamActivity activity;

	StreamEmbarrassedEmotionClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sendEmotion(Type.EMBARRASSED);
	}

}
