/*
 * Plays the video of the message bound at construction by starting VideoPlaybackActivity with that
 * message as an extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.VideoPlaybackActivity;
import com.melmelia.sgl.obj.TopicMessageObject;

final class VideoClickListener implements View.OnClickListener {
    private final TopicMessageObject message;
    final StreamAdapter adapter;

    VideoClickListener(
            final StreamAdapter adapter,
            final TopicMessageObject m) {
        this.adapter = adapter;
        message = m;
    }

    @Override
    public final void onClick(
            final View v) {
        final Intent i = new Intent(
                adapter.activity,
                VideoPlaybackActivity.class);
        i.putExtra(
                "SERIAL_MSG_TOPIC_MSG",
                message);
        // overridePendingTransition takes effect only on the transition started just before it, so
        // it has to follow startActivity.
        adapter.activity.startActivity(i);
        // fade instead of the default transition
        adapter.activity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
