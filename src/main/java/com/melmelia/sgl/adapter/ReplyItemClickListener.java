/*
 * Tap handler for a reply row's background. It is created at each bind with that row's position
 * and forwards to the adapter's ReplyActionListener when one is set.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

final class ReplyItemClickListener implements View.OnClickListener {

    final ReplyListAdapter adapter;
    private final int position;

    /*package*/ReplyItemClickListener(ReplyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
