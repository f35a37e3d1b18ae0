/*
 * Routes a click to StoryWallActivity.onBackPressed, so this control takes the same path as a back
 * press.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StoryWallBackClickListener implements View.OnClickListener{
    final StoryWallActivity activity;

    StoryWallBackClickListener(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
