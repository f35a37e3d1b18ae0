/*
 * Story click handler for BaseRootActivity that tells the placeholder StoryObject.sFakeStoryObject
 * apart from real stories: real stories open StoryWallActivity with the story attached, the
 * placeholder leads to MyWallActivity.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;

final class BaseRootStoryListener implements StoryListener {

    final BaseRootActivity activity;

    BaseRootStoryListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(StoryObject story) {
        // This is an identity comparison, so only the shared sFakeStoryObject instance takes this
        // branch.
        if (story == StoryObject.sFakeStoryObject) {
            // Already on MyWallActivity, it just returns to the center page; otherwise it starts
            // MyWallActivity flagged as root level and finishes this activity, so back does not
            // return here.
            if (activity instanceof MyWallActivity) {
                activity.showCenterPage();
            } else {
                Intent intent = new Intent(activity, MyWallActivity.class);
                intent.putExtra("BOOL_MSG_AMYWALL_IS_ROOT_LEVEL", true);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            Intent intent = new Intent(activity, StoryWallActivity.class);
            intent.putExtra("SERIAL_MSG_STORY_OGJECT", story);
            activity.startActivity(intent);
        }
    }
}
