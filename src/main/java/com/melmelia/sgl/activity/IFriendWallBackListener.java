/*
 * Routes a click on the wall's back control into the activity's own back handling, the same as the
 * system back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class IFriendWallBackListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallBackListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.onBackPressed();
        }
}
