/*
 * Opens the story wall for the topic on trigger: a topic with a batch id goes to
 * BatchStoryWallActivity with both the batch id and story object, otherwise StoryWallActivity
 * receives the story object alone.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.utils.ColorClickListener;

final class TopicStoryWallListener implements ColorClickListener {

	final TopicDetailActivity activity;
	
	TopicStoryWallListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTriggered() {
		if (activity.topicMessage.mBatchId != null) {	
			Intent intent = new Intent(activity, BatchStoryWallActivity.class);
			intent.putExtra("SERIAL_MSG_BATCH_ID", activity.topicMessage.mBatchId);
			intent.putExtra("SERIAL_MSG_STORY_OGJECT", activity.topicMessage.mStoryObject);
			activity.startActivity(intent);
		} else {
			final Intent intent = new Intent(activity, StoryWallActivity.class);
			intent.putExtra("SERIAL_MSG_STORY_OGJECT", activity.topicMessage.mStoryObject);
			activity.startActivity(intent);
		}
	}

}
