/*
 * Listener for the whole-text click span on reply content; onTriggered has an empty body, so
 * triggering the span does nothing.
 */
package com.melmelia.sgl.adapter;

import com.melmelia.sgl.utils.SimpleClickListener;

final class ReplySpanClickListener implements SimpleClickListener {

    final ReplyListAdapter adapter;

    /*package*/ReplySpanClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTriggered() {
    }

}
