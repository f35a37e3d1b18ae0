/*
 * Delete click handler for the pending-send menu: it closes the menu and its cover, then asks for
 * confirmation in DialogActivity with the delete-topic text, expecting the answer under request
 * code 38.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class BatchStoryWallDeleteListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallDeleteListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The cover and menu are dismissed before the dialog starts, so the menu is not left open
        // behind it.
        activity.waitForSendCover.setVisibility(View.GONE);
        activity.waitForSendMenu.playHideAnimation();
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_CONTENT",
                R.string.str_delete_topic_confirm);
        activity.startActivityForResult(intent,
                38);
    }
}
