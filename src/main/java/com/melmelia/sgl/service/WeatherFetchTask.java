/*
 * Fetches the current forecast for WeatherUpdateThread's last GPS fix on its own thread and passes
 * it to the service; on any failure it sets forceRefresh so the next pass tries again sooner.
 */
package com.melmelia.sgl.service;

import com.soldalor.common.api.geo.GetWeatherForecastRequest;
import com.soldalor.common.api.geo.GetWeatherForecastResponse;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.request.HttpClientManager;

final class WeatherFetchTask implements Runnable {
    
	final WeatherUpdateThread owner;
	
	WeatherFetchTask(WeatherUpdateThread aOwner) {
		owner = aOwner;
	}

	@Override
	public final void run() {
		// lastGps is read on this thread; the starter launches this task only after seeing it
		// non-null.
		GetWeatherForecastRequest request = new GetWeatherForecastRequest(owner.lastGps.getGeoPoint(), false);
		try {
			GetWeatherForecastResponse response = 
				(GetWeatherForecastResponse)HttpClientManager.getWeatherForecastClient().execute(request);
			WeatherForecast forecast = response.getCurrentForecast();
			owner.service.updateWeatherForecast(forecast);
		} catch (Exception e) {
			owner.forceRefresh = true;
		}
	}

}
