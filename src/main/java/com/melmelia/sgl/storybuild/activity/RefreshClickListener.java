package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    RefreshClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Rebuilds the page from the activity's current state on every click.
        StoryBuilderStep4Activity.refreshPage(activity);
    }
}
