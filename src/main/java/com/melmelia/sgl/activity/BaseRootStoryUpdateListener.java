/*
 * Story click handler that first returns BaseRootActivity to its center page, then, if
 * pendingTopic is set, builds a MessageManageParam that sets the chosen story on that topic's
 * message id and starts it with startRequest.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;

final class BaseRootStoryUpdateListener implements StoryListener {

    final BaseRootActivity activity;

    BaseRootStoryUpdateListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(StoryObject story) {
        // The page change happens even when no topic is pending and no request is sent.
        activity.showCenterPage();
        // 将选中的集合更新给消息
        if (activity.pendingTopic != null) {
            MessageManageParam param = RequestFactory
                    .createRequestParam(MessageManageParam.class);
            param.updateMessageStory(activity.pendingTopic.mTopicMessageId,
                    story);
            activity.startRequest(param, true);
        }
    }
}
