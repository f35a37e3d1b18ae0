/*
 * Hands the tap to a newly built TopicMoreOperationClickListener for the same activity, passing
 * the tapped view on, so this button shows the same options.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class ShowTopicOptionsClickListener implements
        View.OnClickListener {
    final TopicDetailActivity activity;

    ShowTopicOptionsClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        new TopicMoreOperationClickListener(activity).onClick(view);
    }
}
