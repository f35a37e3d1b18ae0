package com.melmelia.sgl.share;

import android.view.View;

/**
 * Click handler that only asks the share activity to hide its story list. The clicked view itself
 * is ignored.
 */
final class ShareUpdateClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareUpdateClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // hide story list
        activity.hideStoryList();

    }

}
