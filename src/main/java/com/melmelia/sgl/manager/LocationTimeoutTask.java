package com.melmelia.sgl.manager;

final class LocationTimeoutTask implements Runnable {
    final LocationHelper helper;

    LocationTimeoutTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Does nothing once a provider event has ended its request; a dispatch comes only after
        // that, so locating is still set here.
        if (helper.timeoutTask == this) {
            helper.onLocationResult(null);
        }
    }
}
