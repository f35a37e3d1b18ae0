/*
 * Fetches the current weather forecast for one GPS fix on its own thread, started by
 * LocationResultHandler, and hands it to the service; owner.locationTask.owner is the
 * WeatherUpdateThread.
 */
package com.melmelia.sgl.service;

import com.soldalor.common.api.geo.GetWeatherForecastRequest;
import com.soldalor.common.api.geo.GetWeatherForecastResponse;
import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.request.HttpClientManager;

final class GeoWeatherFetchTask implements Runnable {
	
	final LocationResultHandler owner;	
	private final GeoGpsData gps;

	GeoWeatherFetchTask(LocationResultHandler aOwner, GeoGpsData gps) {
		
		owner = aOwner;
		this.gps = gps;
	}

	@Override
	public final void run() {

		GetWeatherForecastRequest request = new GetWeatherForecastRequest(gps.getGeoPoint(), false);
		try {
			GetWeatherForecastResponse response = 
				(GetWeatherForecastResponse)HttpClientManager.getWeatherForecastClient().execute(request);
			WeatherForecast forecast = response.getCurrentForecast();
			owner.locationTask.owner.service.updateWeatherForecast(forecast);
		} catch (Exception e) {
			// Any failure, including a null or wrong-typed response, sets forceRefresh so the
			// WeatherUpdateThread retries sooner and sleeps 3 minutes instead of 10.
			owner.locationTask.owner.forceRefresh = true;
		}
	}

}
