/*
 * When a story is picked, returns TopicDetailActivity to its main page and sends a request that
 * attaches the chosen story to the current topic message.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;

final class MessageStoryUpdateListener implements StoryListener {
    final TopicDetailActivity activity;

    MessageStoryUpdateListener(
            final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(final StoryObject storyObject) {
        activity.showMainPage();
        // The param comes from RequestFactory and is filled with the message id and the chosen
        // story before startRequest sends it.
        final MessageManageParam param =
                RequestFactory
                        .createRequestParam(MessageManageParam.class);
        param.updateMessageStory(activity.topicMessage.mTopicMessageId, storyObject);
        activity.startRequest(param,
                true);
    }
}
