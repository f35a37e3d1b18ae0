/*
 * Switches the stream's slide page view to page 2 when run, calling selectPage with false as its
 * second argument.
 */
package com.melmelia.sgl.activity;

final class StreamPagerSwitchRunnable implements Runnable{
    final StreamActivity activity;

    StreamPagerSwitchRunnable(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void run() {
        activity.slidePageView.selectPage(2, false);
    }
}
