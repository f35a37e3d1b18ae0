/*
 * Click listener that scrolls BatchStoryWallActivity back to the top by calling scrollToTop on
 * every click.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BatchStoryWallCancelListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallCancelListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scrollToTop();
    }
}
