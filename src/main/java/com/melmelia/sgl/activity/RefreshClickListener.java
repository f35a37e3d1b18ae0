/*
 * Returns TopicDetailActivity to its main page on tap by calling showMainPage; this listener makes
 * no request of its own.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    RefreshClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showMainPage();
    }
}
