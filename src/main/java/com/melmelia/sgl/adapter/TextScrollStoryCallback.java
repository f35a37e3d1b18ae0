/*
 * Tap callback on a message's text that resets the view's scroll and then opens the message's
 * story wall. It picks BatchStoryWallActivity when the message has a batch id and
 * StoryWallActivity otherwise, and does nothing more while the adapter is in fromStory or readOnly
 * mode.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.widget.TextView;

import com.melmelia.sgl.activity.BatchStoryWallActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.SimpleClickListener;

final class TextScrollStoryCallback implements SimpleClickListener {
	
	final StreamAdapter owner;
	private final TextView textView;
	private final TopicMessageObject message;
	
	TextScrollStoryCallback(StreamAdapter owner, TextView textView, TopicMessageObject message) {
		this.owner = owner;
		this.textView = textView;
		this.message = message;
	}

	@Override
	public final void onTriggered() {
		// The scroll reset runs before the mode check, so it happens even when fromStory or
		// readOnly blocks navigation.
		this.textView.scrollTo(0, 0);
		
		if ((owner.fromStory) || owner.readOnly) {
			return;
		}
		
		// A non-null mBatchId adds "SERIAL_MSG_BATCH_ID" next to the story object; a null one
		// sends only the story object.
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
