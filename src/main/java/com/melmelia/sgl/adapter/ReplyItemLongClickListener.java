/*
 * Long-press handler created per row with its position. It forwards to the adapter's listener and
 * returns true to consume the press only when a listener exists; otherwise it returns false and
 * the press goes unhandled.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

final class ReplyItemLongClickListener implements View.OnLongClickListener {

    final ReplyListAdapter adapter;
    private final int position;

    /*package*/ReplyItemLongClickListener(ReplyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);

            return true;
        }

        return false;
    }
}
