/*
 * Dismisses the wait menu on click. Its cover goes GONE and the menu plays its hide animation,
 * which undoes what StoryWallTopicLayoutCallback opened.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StoryWallTopicHideClickListener implements View.OnClickListener{
    final StoryWallActivity activity;

    StoryWallTopicHideClickListener(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.waitCover.setVisibility(View.GONE);
        activity.waitMenu.playHideAnimation();
    }
}
