/*
 * Turns list scroll state changes into image loading switches on the StreamAdapter; per-scroll
 * position callbacks are ignored.
 */
package com.melmelia.sgl.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollListener implements OnScrollListener {
    final StreamAdapter adapter;

    ScrollListener(
            final StreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(
            final AbsListView view,
            final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {
        // do nothing
    }

    @Override
    public final void onScrollStateChanged(
            final AbsListView view,
            final int scrollState) {
        // With loadImages set, loading stays on while a finger drags the list and stops only
        // during a fling; otherwise it runs only once the list is idle.
        if (adapter.loadImages) {
            adapter.updateImageLoading(scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            adapter.updateImageLoading(scrollState == OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
