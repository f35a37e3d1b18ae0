package com.melmelia.sgl.share;

/**
 * Task that, when run, switches the share screen's slide page view to page 1, passing false as
 * selectPage's second argument.
 */
final class ShareDelayedRunnable implements Runnable {
    final ShareActivity activity;

    ShareDelayedRunnable(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.slidePageView.selectPage(1, false);
    }

}
