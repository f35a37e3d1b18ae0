/*
 * Story click handler for BaseRootFakeActivity that opens FakeStoryWallActivity for the tapped
 * story.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.signin.FakeStoryWallActivity;

final class BaseRootFakeStoryListener implements StoryListener {

    final BaseRootFakeActivity activity;

    BaseRootFakeStoryListener(BaseRootFakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(StoryObject story) {
        Intent intent = new Intent(activity, FakeStoryWallActivity.class);
        // The story travels under the key SERIAL_MSG_STORY_OGJECT, spelled as it stands, so the
        // receiving activity must read that exact key.
        intent.putExtra(
                "SERIAL_MSG_STORY_OGJECT", story);
        activity.startActivity(intent);
    }
}
