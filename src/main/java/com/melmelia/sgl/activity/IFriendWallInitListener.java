/*
 * Switches the friend wall to its wall page on click; what that page shows is decided inside the
 * activity's showWallPage.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class IFriendWallInitListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallInitListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.showWallPage();
        }
}
