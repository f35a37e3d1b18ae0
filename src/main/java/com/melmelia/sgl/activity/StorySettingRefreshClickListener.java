/*
 * Restores the cover on click through StorySettingActivity.resetCover, the same call
 * CoverCaptureClickListener makes when saving a crop fails.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StorySettingRefreshClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    StorySettingRefreshClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.resetCover();
    }
}
