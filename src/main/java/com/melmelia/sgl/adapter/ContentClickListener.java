package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.BaseRootActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.signin.FakeStoryWallActivity;

/**
 * Row content taps: ignored in story display and for become-friends notices. Your own messages
 * open as a topic, and messages with a story open the story wall.
 */
final class ContentClickListener implements View.OnClickListener {
    final StreamAdapter adapter;

    ContentClickListener(
            final StreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(
            final View v) {
        // if this is a story display, simply ignore everything
        if (adapter.fromStory) {
            // ignore
        } else {
            // get the associated message
            final int p = adapter.positionOf(v);
            final StreamListable o = adapter.items.get(p);

            // check the object type
            if (o instanceof TopicMessageObject) {
                final TopicMessageObject m = (TopicMessageObject) o;

                // check type
                if (m.mContentType == TopicMessageObject.ContentType.BECOME_FRIENDS) {
                    // if this is a friend invitation acceptance indication, do nothing
                } else if (m.mStoryObject == null) {
                    // if this is a normal message
                    final boolean isMyMessage = PengYouQuanManager.getInstance().isMe(m.mTopicNameCard.getId().getId());

                    // All three must hold: sent by you, not local, not a batch story message. The
                    // host must also be a BaseRootActivity, otherwise nothing happens.
                    if (isMyMessage
                        && !m.mIsLocal
                        && m.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
                        // if this message is not local, show it
                        if (adapter.activity instanceof BaseRootActivity) {
                            ((BaseRootActivity) adapter.activity).showTopic(m);
                        }
                    }
                } else {
                    // open story
                    Intent i = null;
                    // Read-only adapters open FakeStoryWallActivity instead. Both walls get the
                    // story object under the same extra key.
                    if (adapter.readOnly) {
                        i = new Intent(
                                adapter.activity,
                                FakeStoryWallActivity.class);
                    } else {
                        i = new Intent(
                                adapter.activity,
                                StoryWallActivity.class);
                    }
                    i.putExtra(
                            "SERIAL_MSG_STORY_OGJECT",
                            m.mStoryObject);
                    // show message in the story mode
                    adapter.activity.startActivity(i);
                }
            }
        }
    }
}
