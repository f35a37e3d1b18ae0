/*
 * Colored-link callback that opens the story wall for a message. Nothing happens while the adapter
 * is in fromStory or readOnly mode. Otherwise, a message with a batch id opens
 * BatchStoryWallActivity with both the batch id and the story object. A message without one opens
 * StoryWallActivity with the story object only.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;

import com.melmelia.sgl.activity.BatchStoryWallActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.ColorClickListener;

final class StoryOpenCallback implements ColorClickListener {

	final StreamAdapter owner;
	private final TopicMessageObject message;
	
	StoryOpenCallback(StreamAdapter owner, TopicMessageObject message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onTriggered() {
		// Either flag alone is enough to suppress navigation.
		if ((owner.fromStory) || owner.readOnly) {
			return;
		}
		
		// Example: with mBatchId set, both "SERIAL_MSG_BATCH_ID" and "SERIAL_MSG_STORY_OGJECT" are
		// sent; with null, only the story extra is sent.
		if (this.message.mBatchId != null) {
			Intent intent = new Intent(this.owner.activity, BatchStoryWallActivity.class);
			intent.putExtra("SERIAL_MSG_BATCH_ID", this.message.mBatchId);
			intent.putExtra("SERIAL_MSG_STORY_OGJECT", this.message.mStoryObject);
			this.owner.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(this.owner.activity, StoryWallActivity.class);
			intent.putExtra("SERIAL_MSG_STORY_OGJECT", this.message.mStoryObject);
			this.owner.activity.startActivity(intent);
		}
	}

}
