/*
 * Click handler that flips whether the share goes to all friends, then refreshes the visibility
 * hint from that flag and the current with-list.
 */
package com.melmelia.sgl.share;

import android.view.View;

final class ShareFlagToggleListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareFlagToggleListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.isToAllFriends = !activity.isToAllFriends;

        activity.updateVisibilityHint(
                                      activity.isToAllFriends,
                                      activity.withList);
    }

}
