/*
 * Click listener that hides the emotion cover and closes the emotion menu, reversing the two
 * changes BatchStoryWallMessageLayoutListener makes when it opens the menu.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BatchStoryWallEmotionMenuHideListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallEmotionMenuHideListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.emotionCover.setVisibility(View.GONE);
        activity.emotionMenu.hideMenu();
    }
}
