/*
 * Opens StoryCoverSettingActivity on click with the current cover image id, which is null after a
 * saved crop, and waits for its result under request code 36.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

final class StoryCoverClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    StoryCoverClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity, StoryCoverSettingActivity.class);
        intent.putExtra("OBJ_MESSAGE_STORY_COVER_ID", activity.coverImageId);
        activity.startActivityForResult(intent, 36);
    }
}
