/*
 * Starts VideoPlaybackActivity with the whole current topic message attached under
 * SERIAL_MSG_TOPIC_MSG.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

final class VideoPlaybackClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    VideoPlaybackClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity,
                VideoPlaybackActivity.class);
        intent.putExtra(
                "SERIAL_MSG_TOPIC_MSG",
                activity.topicMessage);
        activity.startActivity(intent);
        // overridePendingTransition takes effect only right after startActivity; here it swaps the
        // default animation for a fade.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
