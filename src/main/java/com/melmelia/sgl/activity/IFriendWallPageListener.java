/*
 * Stores the selected slide page in the activity, then sets the overlay view and list touch state
 * to match that page.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class IFriendWallPageListener implements SlidePageIndexCallback {
        final IFriendWallActivity activity;
        private final View view;

        IFriendWallPageListener(final IFriendWallActivity activity, final View view) {
                super();
                this.activity = activity;
                this.view = view;
        }

        @Override
        public final void onPageSelected(final int page) {
                activity.overlayState = page;
                final String message = "onPageChanged mCurrentPage=" + activity.overlayState;
                // Page 0 hides the given view and any other page shows it. Both lists accept touch
                // only on page 1, so on page 2 the view shows but both lists ignore touch.
                view.setVisibility(activity.overlayState == 0 ? View.GONE : View.VISIBLE);
                activity.friendListView.setTouchEnabled(activity.overlayState == 1);
                activity.storyListView.setTouchEnabled(activity.overlayState == 1);
        }
}
