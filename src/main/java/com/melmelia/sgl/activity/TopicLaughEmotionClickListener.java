package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.soldalor.common.data.EmotionMessage.Type;

/**
 * Sends a LAUGH emotion through the activity's sendEmotion; the clicked view is ignored.
 */
final class TopicLaughEmotionClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicLaughEmotionClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sendEmotion(Type.LAUGH);
	}

}
