/*
 * Click handler that tells the owning step-four activity to show its story page on every click.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class StoryBuilderClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    StoryBuilderClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showStoryPage();
    }
}
