/*
 * Scrolls the friend wall back to its top when the bound view is clicked; the activity does all
 * the work.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class IFriendWallActionClickListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallActionClickListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                activity.scrollToTop();
        }
}
