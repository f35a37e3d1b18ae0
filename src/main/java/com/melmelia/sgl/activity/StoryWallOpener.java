/*
 * Opens the story wall for a topic when its coloured span is triggered, attaching the given
 * message's story object in both branches.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.ColorClickListener;

final class StoryWallOpener implements ColorClickListener {
    final TopicDetailActivity      activity;
    private final TopicMessageObject message;

    StoryWallOpener(final TopicDetailActivity activity,
            final TopicMessageObject message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onTriggered() {
        // Whether it is a batch is read from the activity's current topicMessage, while the story
        // comes from the message passed in. A non-null mBatchId opens BatchStoryWallActivity with
        // both extras; otherwise StoryWallActivity gets only the story.
        if (activity.topicMessage.mBatchId != null) {
            final Intent intent = new Intent(activity, 
                    BatchStoryWallActivity.class);
            intent.putExtra("SERIAL_MSG_BATCH_ID",
                    activity.topicMessage.mBatchId);
            intent.putExtra("SERIAL_MSG_STORY_OGJECT",
                    message.mStoryObject);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(activity, StoryWallActivity.class);
            // The extra key is spelled as shown, and the reading side has to use the same
            // spelling.
            intent.putExtra("SERIAL_MSG_STORY_OGJECT",
                    message.mStoryObject);
            activity.startActivity(intent);
        }
    }
}
