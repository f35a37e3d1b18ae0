/*
 * Story click handler that returns BaseRootActivity to its center page and, when a topic message
 * waits in pendingTopic, builds a MessageManageParam that attaches the chosen story to that
 * message's id and starts the request.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;

final class BaseRootMessageStoryListener implements StoryListener {

    final BaseRootActivity activity;

    BaseRootMessageStoryListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(StoryObject story) {
        activity.showCenterPage();
        // With no pending topic the click only changes the page and sends nothing.
        if (activity.pendingTopic != null) {
            MessageManageParam param = RequestFactory
                    .createRequestParam(MessageManageParam.class);
            param.updateMessageStory(activity.pendingTopic.mTopicMessageId,
                    story);
            activity.startRequest(param, true);
        }
    }
}
