package com.melmelia.sgl.manager;

final class LocationTimeoutTask implements Runnable {
    final LocationHelper helper;

    LocationTimeoutTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Does nothing once a dispatch has cleared locating.
        if (helper.locating) {
            helper.onLocationResult(null);
        }
    }
}
