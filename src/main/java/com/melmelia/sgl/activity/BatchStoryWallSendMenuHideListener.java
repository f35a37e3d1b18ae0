/*
 * Click listener that closes the pending-send menu by hiding waitForSendCover and playing the
 * menu's hide animation, the same two steps the delete listener runs first.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BatchStoryWallSendMenuHideListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallSendMenuHideListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.waitForSendCover.setVisibility(View.GONE);
        activity.waitForSendMenu.playHideAnimation();
    }
}
