/*
 * Decides what tapping a topic's content area does in TopicDetailActivity. The outcome depends on
 * the content type, on whether the current user owns the topic, and on whether a story is already
 * attached.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;

final class ContentActionClickListener implements
        View.OnClickListener {
    final TopicDetailActivity activity;

    ContentActionClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // BECOME_FRIENDS topics ignore the tap. The owner of a non-batch topic gets the story list
        // for choosing one if no story is attached, otherwise a two-item list. Everyone else opens
        // the story.
        if (activity.topicMessage.mContentType == TopicMessageObject.ContentType.BECOME_FRIENDS)
            ;
        else if (PengYouQuanManager.getInstance().isMe(
                activity.topicMessage.mTopicNameCard.getId().getId())
                && (activity.topicMessage.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE)) {
            // With no story attached yet, the owner goes straight to the story list to pick one.
            if (activity.topicMessage.mStoryObject == null)
                activity.openStoryList();
            else {
                final Intent intent = new Intent(activity,
                        ListDialogActivity.class);
                // The list dialog shows the labels in array order: entering the story first, then
                // deleting the message from the story.
                intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT",
                        new String[] {
                                activity.getString(R.string.str_enter_story),
                                activity.getString(R.string.str_delete_from_story) });
                // Request code 20 separates this dialog's result from the other dialogs the
                // activity starts, such as the reply-delete list that uses 29.
                activity.startActivityForResult(intent,
                        20);
            }
        } else
            activity.openStory();
    }
}
