/*
 * Handles the reload click by calling StreamActivity.showFriendList. This listener resets nothing
 * else.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StreamReloadClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamReloadClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showFriendList();
    }
}
