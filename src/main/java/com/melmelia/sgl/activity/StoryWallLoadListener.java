/*
 * Loads older stories each time the list reports that a load has ended. The start of a load is
 * ignored.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.view.ListLoadCallback;

final class StoryWallLoadListener implements ListLoadCallback{
    final StoryWallActivity activity;

    StoryWallLoadListener(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {
        activity.loadOlderStories();
    }

}
