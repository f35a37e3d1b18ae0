/*
 * Confirm handler for story selection. When any indices are preselected, it gathers those stories
 * into a list, passes the list to a StoryManageParam's createStories and starts that request. With
 * nothing selected it calls openStreamActivity directly.
 */
package com.melmelia.sgl.signin;

import android.view.View;

import com.google.common.collect.Lists;
import com.soldalor.common.data.Story;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.StoryManageParam;

import java.util.List;

final class SelectDefaultStoryConfirmListener implements View.OnClickListener {

    final SelectDefaultStoryActivity activity;

    SelectDefaultStoryConfirmListener(SelectDefaultStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.preselectedIndices.isEmpty()) {
            StoryManageParam param = RequestFactory
                    .createRequestParam(StoryManageParam.class);
            List<Story> stories = Lists
                    .newArrayListWithExpectedSize(activity.preselectedIndices.size());
            // Walks from the last index to the first, so the list holds the chosen stories in
            // reverse order: picks 0 and 2 out of three give [story 2, story 0].
            for (int i = activity.stories.size() - 1; i >= 0; i--) {
                if (activity.preselectedIndices.contains(i)) {
                    stories.add(activity.stories.get(i));
                }
            }
            param.createStories(stories);
            activity.startRequest(param, true);
        } else {
            activity.openStreamActivity();
        }
    }
}
