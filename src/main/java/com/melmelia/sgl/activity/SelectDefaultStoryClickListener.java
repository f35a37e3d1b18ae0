/*
 * Opens SelectDefaultStoryActivity on click, and its result comes back to StorySettingActivity
 * under request code 37.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.signin.SelectDefaultStoryActivity;

final class SelectDefaultStoryClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    SelectDefaultStoryClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity, SelectDefaultStoryActivity.class);
        final String defaultStoryName = activity.nameEdit.getEditableText().toString();
        // The cover id and name are sent only as a pair. Both a non-null coverImageId and a
        // non-empty name are needed; otherwise the intent goes out with no extras.
        if (activity.coverImageId != null && defaultStoryName != null && defaultStoryName.length() != 0) {
            intent.putExtra("SERIAL_MSG_STORY_COVER_IMAGE_ID", activity.coverImageId);
            intent.putExtra("STR_MSG_STORY_NAME", defaultStoryName);
        }
        activity.startActivityForResult(intent, 37);
    }
}
