/*
 * Runnable posted by BaseRootModeListener that, when run, triggers the add action on the
 * activity's friend list via performAddClick.
 */
package com.melmelia.sgl.activity;

final class BaseRootModeDelayedRunnable implements Runnable {

    final BaseRootModeListener owner;

    BaseRootModeDelayedRunnable(BaseRootModeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.friendList.performAddClick();
    }
}
