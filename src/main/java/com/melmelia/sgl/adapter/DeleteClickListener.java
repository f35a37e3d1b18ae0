package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.obj.TopicMessageObject;

/**
 * Opens the topic of the message bound at construction, whichever view was clicked.
 */
final class DeleteClickListener implements View.OnClickListener {
    private final TopicMessageObject message;
    final StreamAdapter adapter;

    DeleteClickListener(
            final StreamAdapter adapter,
            final TopicMessageObject m) {
        this.adapter = adapter;
        message = m;
    }

    @Override
    public final void onClick(
            final View v) {
        adapter.openTopicDetail(message);
    }
}
