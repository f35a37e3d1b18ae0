/*
 * Opens the story wall for a tapped story, passing the whole StoryObject as an intent extra under
 * SERIAL_MSG_STORY_OGJECT. The receiving screen must read that exact key, spelling included.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;

final class IFriendWallStoryOpener implements StoryListener {
        final IFriendWallActivity activity;

        IFriendWallStoryOpener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onStoryClick(final StoryObject obj) {
                final Intent intent = new Intent(activity, StoryWallActivity.class);
                intent.putExtra("SERIAL_MSG_STORY_OGJECT", obj);
                activity.startActivity(intent);
        }
}
