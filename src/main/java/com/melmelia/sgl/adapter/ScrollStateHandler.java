/*
 * Switches StreamAdapter image loading on or off from paged list callbacks.
 */
package com.melmelia.sgl.adapter;

import com.melmelia.sgl.view.ListPageCallback;

final class ScrollStateHandler implements ListPageCallback {
    final StreamAdapter adapter;

    ScrollStateHandler(
            final StreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageChanged(
            final int page) {
        // With loadImages set, pages 0 and 1 enable loading; otherwise only page 0 does, and any
        // other page value turns it off.
        if (adapter.loadImages) {
            adapter.updateImageLoading(page == 0
                    || page == 1);
        } else {
            adapter.updateImageLoading(page == 0);
        }
    }
}
