/*
 * Turns provider callbacks into LocationHelper.onLocationResult calls: a fix is passed on, while a
 * disabled provider or any status other than AVAILABLE passes null, which starts the cell-tower
 * fallback.
 */
package com.melmelia.sgl.manager;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationHelperListener implements LocationListener {

    final LocationHelper helper;

    LocationHelperListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onLocationChanged(Location aLocation) {
        helper.onLocationResult(aLocation);
    }

    @Override
    public final void onProviderDisabled(String aProvider) {
        helper.onLocationResult(null);
    }

    /**
     * Enabling a provider ends nothing, so the request keeps waiting for a fix or the timeout.
     */
    @Override
    public final void onProviderEnabled(String aProvider) {
    }

    @Override
    public final void onStatusChanged(String aProvider, int aStatus, Bundle aExtra) {
        if (aStatus != LocationProvider.AVAILABLE) {
            helper.onLocationResult(null);
        }
    }
}
