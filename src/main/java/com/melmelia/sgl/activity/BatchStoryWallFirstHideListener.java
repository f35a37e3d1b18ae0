package com.melmelia.sgl.activity;

import android.view.View;

final class BatchStoryWallFirstHideListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallFirstHideListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the cover hides the cover together with the send menu.
        activity.waitForSendCover.setVisibility(View.GONE);
        activity.waitForSendMenu.playHideAnimation();
    }
}
