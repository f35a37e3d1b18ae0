/*
 * Opens the same list dialog as StoryWallMoreClickListener, but with only the story-setting entry.
 * It uses request code 41 instead of 40, which keeps its result apart from the four-entry menu's.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class StoryWallSettingMenuClickListener implements View.OnClickListener{
        final StoryWallActivity activity;

        StoryWallSettingMenuClickListener(final StoryWallActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(final View view) {
            final Intent intent = new Intent(activity, ListDialogActivity.class);
            intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_more_operation);
            intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[]{
                    activity.getString(R.string.str_story_setting)
            });
            activity.startActivityForResult(intent, 41);
        }
    }
