/*
 * Long-press handler set on every reply row view at inflation; it always returns false, so the
 * press is never consumed here.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

final class ReplyLongClickListener implements View.OnLongClickListener {

    final ReplyListAdapter adapter;

    /*package*/ReplyLongClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
