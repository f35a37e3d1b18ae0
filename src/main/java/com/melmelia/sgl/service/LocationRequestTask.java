/*
 * Runs on the main thread, where WeatherUpdateThread posts it, and asks the LocationHelper
 * singleton for a location, passing a LocationResultHandler that carries the time the check was
 * scheduled.
 */
package com.melmelia.sgl.service;

import com.melmelia.sgl.manager.LocationCallback;
import com.melmelia.sgl.manager.LocationHelper;

final class LocationRequestTask implements Runnable {

	final WeatherUpdateThread owner;
	private final long timestamp;

	LocationRequestTask(WeatherUpdateThread aOwner, long timestamp) {
		
		owner = aOwner;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		LocationCallback callback = new LocationResultHandler(this, timestamp);
		LocationHelper helper = LocationHelper.getInstance();
		helper.requestLocation(callback);
	}
}
