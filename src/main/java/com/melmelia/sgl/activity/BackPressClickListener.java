/*
 * Routes a tap to the owning TopicDetailActivity's onBackPressed, so the button acts exactly like
 * the system back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    BackPressClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
