/*
 * Runnable that moves the root activity's slidePageView to page 0 by calling selectPage(0, false)
 * each time it runs.
 */
package com.melmelia.sgl.activity;

final class BaseRootActivityDelayedTask implements Runnable {

    final BaseRootActivity activity;

    BaseRootActivityDelayedTask(BaseRootActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.slidePageView.selectPage(0, false);
    }
}
