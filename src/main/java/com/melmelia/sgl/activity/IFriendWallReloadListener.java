package com.melmelia.sgl.activity;

import android.view.View;

final class IFriendWallReloadListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallReloadListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                // Showing the friend list is left entirely to the activity's static helper.
                IFriendWallActivity.showFriendList(activity);
        }
}
