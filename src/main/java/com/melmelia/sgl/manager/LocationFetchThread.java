/*
 * Runs the blocking cell-tower lookup away from the caller's thread, then posts the result, which
 * may be null, to the main looper so that callbacks are dispatched there.
 */
package com.melmelia.sgl.manager;

import android.location.Location;
import android.os.Handler;

import com.melmelia.sgl.YouquApplication;

final class LocationFetchThread extends Thread {
    final LocationHelper helper;

    LocationFetchThread(LocationHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void run() {
        final Location aCellLocation = LocationHelper.fetchCellLocation();
        Handler lHandler = new Handler(YouquApplication.getInstance()
                .getMainLooper());
        lHandler.post(new LocationDeliveryTask(this, aCellLocation));
    }
}
