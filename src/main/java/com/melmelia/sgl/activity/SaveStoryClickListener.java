/*
 * Builds a MutateStoryParam from the story-setting form on click and passes it to the activity's
 * startRequest.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.request.MutateStoryParam;
import com.melmelia.sgl.request.RequestFactory;

final class SaveStoryClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    SaveStoryClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        final MutateStoryParam param = RequestFactory.createRequestParam(MutateStoryParam.class);
        // Only edit mode sets a story id. A new story keeps the value the factory gave mStoryId.
        if (activity.editMode) {
            param.mStoryId = activity.story.mId;
        }
        // The name is trimmed, so leading and trailing spaces are never sent.
        param.mStoryName = activity.nameEdit.getEditableText().toString().trim();
        // After a crop, the file name is set and the image id is null.
        param.mCoverFileName = activity.coverPath;
        param.mCoverImageId = activity.coverImageId;
        param.mVisibility = activity.visibility;
        activity.startRequest(param, true);
    }
}
