/*
 * Closes waitSendMenu and asks for delete confirmation in a dialog, whose result comes back to the
 * activity under request code 38.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class MyWallDeleteListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallDeleteListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View arg0) {
                // The cover and menu are hidden first, so the confirmation appears over the plain
                // wall.
                activity.waitSendCover.setVisibility(View.GONE);
                activity.waitSendMenu.playHideAnimation();

                /* Ask user to confirm operation */
                final Intent intent = new Intent(activity, DialogActivity.class);
                intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_delete_topic_confirm);
                /* Go to wait for delete confirmation result */
                activity.startActivityForResult(intent, 38);
        }
}
