/*
 * Click handler that forwards a tap to the story selection activity's onBackPressed, the same path
 * as the system back key.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class SelectDefaultStoryBackListener implements View.OnClickListener {

    final SelectDefaultStoryActivity activity;

    SelectDefaultStoryBackListener(SelectDefaultStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
