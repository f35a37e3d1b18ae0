package com.melmelia.sgl.signin;

import android.view.View;

/**
 * Click listener that only hands off to the activity's returnSelectedStory().
 */
final class SelectDefaultStoryUpdateListener implements View.OnClickListener {

    final SelectDefaultStoryActivity activity;

    SelectDefaultStoryUpdateListener(SelectDefaultStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.returnSelectedStory();
    }
}
