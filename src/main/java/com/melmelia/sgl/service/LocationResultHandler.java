/*
 * Handles one location result: it stores the fix in the service, forwards it to the server, and
 * starts a GeoWeatherFetchTask thread when the forecast is due.
 */
package com.melmelia.sgl.service;

import com.soldalor.common.api.geo.UpdateLocationRequest;
import com.soldalor.common.data.GeoGpsData;
import com.melmelia.sgl.manager.LocationCallback;

final class LocationResultHandler implements LocationCallback {

	final LocationRequestTask locationTask;	
	private final long timestamp;
	
	LocationResultHandler(LocationRequestTask aLocationTask, long timestamp) {
		
		locationTask = aLocationTask;
		this.timestamp = timestamp;
	}

	@Override
	public final void onLocation(GeoGpsData gpsData) {
		if (gpsData != null) {
            // update gps information
            locationTask.owner.service.updateGeoGpsData(gpsData);
            
            // forward latest gps information to server side
            UpdateLocationRequest req = new UpdateLocationRequest(gpsData);
            locationTask.owner.service.forwardLocationUpdate(req);
				
			// The forecast is due when none exists, a refresh is forced, the clock went back, or
			// at least 3 hours (10,800,000 ms) passed since lastWeatherTime; timestamp is when the
			// check was scheduled, not when the fix arrived.
			if (locationTask.owner.lastForecast == null || 
					locationTask.owner.forceRefresh ||
					(timestamp - locationTask.owner.lastWeatherTime < 0 ||
							timestamp - locationTask.owner.lastWeatherTime >= 3L * 60L * 60L * 1000L)) {
					// update weather forecast based on latest gps information
					Thread task = new Thread(new GeoWeatherFetchTask(this, gpsData));
					task.start();				
				}
		}
	}
}
