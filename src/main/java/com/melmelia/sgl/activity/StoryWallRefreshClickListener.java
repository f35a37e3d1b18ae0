/*
 * Scrolls the story wall back to the top on click through StoryWallActivity.scrollToTop. This
 * listener starts no load of its own.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StoryWallRefreshClickListener implements View.OnClickListener{
    final StoryWallActivity activity;

    StoryWallRefreshClickListener(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.scrollToTop();
    }
}
