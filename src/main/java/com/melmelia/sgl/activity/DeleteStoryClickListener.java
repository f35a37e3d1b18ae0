/*
 * Asks for confirmation before a story is deleted. A click opens DialogActivity with the
 * delete-story text, and the answer comes back to StorySettingActivity's onActivityResult under
 * request code 35.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class DeleteStoryClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    DeleteStoryClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_delete_story_confirm);
        activity.startActivityForResult(intent, 35);
    }
}
