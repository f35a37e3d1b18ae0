/*
 * On click, closes the story wall's wait menu and then opens DialogActivity to confirm deleting
 * the topic. The answer comes back to StoryWallActivity under request code 38.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class DeleteTopicClickListener implements View.OnClickListener{
    final StoryWallActivity activity;

    DeleteTopicClickListener(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        // The cover and menu are dismissed in the same way as in StoryWallTopicHideClickListener,
        // before the dialog starts.
        activity.waitCover.setVisibility(View.GONE);
        activity.waitMenu.playHideAnimation();
        final Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_delete_topic_confirm);
        activity.startActivityForResult(intent, 38);
    }
}
