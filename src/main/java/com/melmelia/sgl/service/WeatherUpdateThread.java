/*
 * Background loop that broadcasts a date change, schedules location requests on the main thread,
 * and starts forecast fetches when the forecast is stale, then sleeps. Fields such as lastGps,
 * lastForecast, lastWeatherTime and forceRefresh are shared with the location and weather tasks it
 * creates.
 */
package com.melmelia.sgl.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.YouquApplication;

import java.util.Date;

final class WeatherUpdateThread extends Thread {
	
	volatile boolean running = true;
	private Date lastDate = null;
	long lastCheckTime = 0L;
	long lastWeatherTime = 0L;
	
	private Date now  = new Date();
	GeoGpsData lastGps = null;
	WeatherForecast lastForecast = null;
	volatile boolean forceRefresh = false;
	
	final LongConnectionService service;
	
	WeatherUpdateThread(LongConnectionService aService) {
		super();
        service = aService;
	}

	final void close() {
		running = false;
	}
	
	@Override
	public final void run() {
		while(running) {
			long now1 = System.currentTimeMillis();
			now.setTime(now1);
			// Compares calendar fields in the local time zone, so e.g. 23:59 on the 5th to 00:00
			// on the 6th differs by getDate and sends BROADCAST_DATE_CHANGED; the first pass
			// always sends it.
			if (lastDate == null ||
					(lastDate.getYear() != now.getYear() ||
					lastDate.getMonth() != now.getMonth() ||
					lastDate.getDate() != now.getDate())) {
				Intent intent = new Intent("BROADCAST_DATE_CHANGED");
				YouquApplication.getInstance().sendBroadcast(intent);
				
				lastDate = new Date(now1);
			}
			
			boolean isLateNight = false;
			if (now.getHours() == 23 && now.getMinutes() >= 40) {
				isLateNight = true;
			}
			
			// A negative difference means the clock went back; with lastCheckTime starting at 0,
			// the first pass always requests a location.
			if (now1 - lastCheckTime < 0 || 
					now1 - lastCheckTime >= 10L * 60L * 1000L) {
				// perform a location request
				Looper mainLooper = YouquApplication.getInstance().getMainLooper();
				Handler mainHandler = new Handler(mainLooper);
				Runnable geoFetchTask = new LocationRequestTask(this, now1);
				mainHandler.post(geoFetchTask);
			} else {				
                if (lastForecast == null || 
                    forceRefresh || 
                    now1 - lastWeatherTime < 0L || 
                    now1 - lastWeatherTime >= 3L * 60L * 60L * 1000L) {
                    // fetch weather from server side
                    if (lastGps != null) {
                        Thread task = new Thread(new WeatherFetchTask(this));
                        task.start();	
                    } else {
                        // refresh GPS in next turn
                        lastCheckTime = 0L;
                    }

                }				
			}

			try {
				// From 23:40 the loop sleeps 1 minute, so the midnight date change is noticed
				// within about a minute; otherwise 3 minutes while no forecast exists or a refresh
				// is forced, else 10.
				if (isLateNight) {
					sleep(60L * 1000L);
				} else {
					if (lastForecast == null || forceRefresh) {
						sleep(3L * 60L * 1000L);
					} else {
						sleep(10L * 60L * 1000L);
					}
				}
			} catch (InterruptedException ie) {
				// just ignore it
			}
		}
	}

}
