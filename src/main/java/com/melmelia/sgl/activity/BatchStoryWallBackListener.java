/*
 * Click listener for the back button of BatchStoryWallActivity; each click runs the activity's
 * onBackPressed.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BatchStoryWallBackListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallBackListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
