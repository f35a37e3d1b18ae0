/*
 * Dismisses waitSendMenu on click: its cover view is set to GONE and the menu plays its hide
 * animation.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class MyWallHideListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallHideListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                activity.waitSendCover.setVisibility(View.GONE);
                activity.waitSendMenu.playHideAnimation();
        }
}
