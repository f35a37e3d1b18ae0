/*
 * Scrolls the stream back to the top on click, as StoryWallRefreshClickListener does for the story
 * wall.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StreamRefreshClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamRefreshClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.scrollToTop();
    }
}
