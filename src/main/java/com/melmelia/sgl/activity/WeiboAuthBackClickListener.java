/*
 * Routes a tap to WeiboAuthBrowserActivity's onBackPressed, so it acts exactly like the system
 * back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class WeiboAuthBackClickListener implements View.OnClickListener {
    final WeiboAuthBrowserActivity activity;

    WeiboAuthBackClickListener(
            final WeiboAuthBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
