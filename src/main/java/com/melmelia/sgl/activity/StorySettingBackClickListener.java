/*
 * Treats a click as a back press on StorySettingActivity, so this control and the back key share
 * one onBackPressed path.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StorySettingBackClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    StorySettingBackClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
