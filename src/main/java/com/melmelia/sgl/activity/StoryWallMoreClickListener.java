/*
 * Opens ListDialogActivity on click with a more-operations title and four entries: three share
 * targets followed by story setting. The chosen entry comes back under request code 40.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class StoryWallMoreClickListener implements View.OnClickListener{
        final StoryWallActivity activity;

        StoryWallMoreClickListener(final StoryWallActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(final View view) {
            final Intent intent = new Intent(activity, ListDialogActivity.class);
            intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_more_operation);
            // The entries are resolved here with getString and sent as plain strings, while the
            // title is sent as a resource id.
            intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[]{
                    activity.getString(R.string.str_share_to_sina_weibo),
                    activity.getString(R.string.str_share_to_qq_weibo),
                    activity.getString(R.string.str_share_to_renren),
                    activity.getString(R.string.str_story_setting)
            });
            activity.startActivityForResult(intent, 40);
        }
    }
