package com.melmelia.sgl.manager;

final class LocationTimeoutTask implements Runnable {
    final LocationHelper helper;

    LocationTimeoutTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Does nothing once a provider event has ended its request, or a dispatch has cleared
        // locating.
        if (helper.locating && helper.timeoutTask == this) {
            helper.onLocationResult(null);
        }
    }
}
