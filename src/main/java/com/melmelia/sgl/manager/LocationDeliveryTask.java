/*
 * Moves a cell-lookup result from the fetch thread onto the main looper, where run passes it,
 * possibly null, to the helper's dispatchLocation.
 */
package com.melmelia.sgl.manager;

import android.location.Location;

final class LocationDeliveryTask implements Runnable {
    final LocationFetchThread fetchThread;
    private final Location location;

    LocationDeliveryTask(LocationFetchThread fetcher, Location location) {
        this.fetchThread = fetcher;
        this.location = location;
    }

    @Override
    public final void run() {
        fetchThread.helper.dispatchLocation(location);
    }
}
