/*
 * Closes the emotion menu on click. The emotion cover is set GONE and the menu is hidden, which
 * reverses what StoryWallSideTopicLayoutCallback shows.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StoryWallSideTopicHideClickListener implements View.OnClickListener{
        final StoryWallActivity activity;

        StoryWallSideTopicHideClickListener(final StoryWallActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(final View view) {
            activity.emotionCover.setVisibility(View.GONE);
            activity.emotionMenu.hideMenu();
        }
    }
