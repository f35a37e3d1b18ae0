package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    RefreshClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Goes back to the main page on every click.
        StoryBuilderStep4Activity.showMainPage(activity);
    }
}
