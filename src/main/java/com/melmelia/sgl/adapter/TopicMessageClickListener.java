package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;

/**
 * Opens the image of the clicked row. The item is found by the view's position at click time, and
 * rows that are not topic messages are ignored.
 */
final class TopicMessageClickListener implements View.OnClickListener {
    final StreamAdapter adapter;

    TopicMessageClickListener(
            final StreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(
            final View v) {
        // get the associated message
        final int p = adapter.positionOf(v);
        final StreamListable o = adapter.items.get(p);
        // check the object type
        if (o instanceof TopicMessageObject) {
            final TopicMessageObject m = (TopicMessageObject) o;
            adapter.openImageDetail(m);
        }
    }
}
