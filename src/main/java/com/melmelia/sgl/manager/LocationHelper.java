/*
 * Gets one position fix for a queue of callbacks. requestLocation queues a callback and, if no
 * request is running, registers a network-provider listener and a five-second timeout. Whichever
 * comes first, a fix, a provider failure or the timeout, reaches onLocationResult: a fix is
 * dispatched at once, while null starts a LocationFetchThread whose cell-tower lookup is posted
 * back to the main looper. dispatchLocation clears locating, converts the fix, pushes it to
 * LongConnectionService and notifies every queued callback. locating, pendingCallbacks and
 * timeoutTask are shared state guarded by this object's monitor.
 */
package com.melmelia.sgl.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.GeoPoint;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.service.LongConnectionService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationHelper {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static LocationHelper instance = null;

	private LocationManager locationManager = null;
	/**
	 * Callbacks waiting on the running request; requestLocation skips a callback already present
	 * by equals, and each dispatch empties the list.
	 */
	private List<LocationCallback> pendingCallbacks = new ArrayList<LocationCallback>();
	/**
	 * Set when a request starts and cleared only by dispatchLocation; while it is set,
	 * requestLocation only queues the callback.
	 */
	boolean locating = false;
	/** The five-second timeout of the current request; the first provider event or timeout clears it. */
	LocationTimeoutTask timeoutTask = null;
	private LocationListener locationListener = new LocationHelperListener(
			this);

	private LocationHelper() {
		locationManager = (LocationManager) YouquApplication.getInstance()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * Clearing timeoutTask makes an already posted timeout do nothing, and removing updates stops
	 * further provider events for this request.
	 */
	synchronized void onLocationResult(Location aResult) {
		timeoutTask = null;
		try {
			locationManager.removeUpdates(locationListener);
		} catch (Exception e) {
		}

		if (aResult != null) {
			dispatchLocation(aResult);
		} else {
			// A null result falls back to the cell-tower lookup, which does network I/O, so it
			// runs on its own thread.
			LocationFetchThread lThread = new LocationFetchThread(this);
			lThread.start();
		}
	}

	/**
	 * Called either inside onLocationResult's lock or from LocationDeliveryTask on the main looper
	 * without the lock; only the list swap below takes the lock.
	 */
	final void dispatchLocation(Location aLocation) {

		locating = false;

		// Stays null when no location was found, so each callback then receives null.
		GeoGpsData lGpsData = null;
		if (aLocation != null) {
			GeoPoint point = new GeoPoint(aLocation.getLatitude(),
					aLocation.getLongitude());
			lGpsData = new GeoGpsData(point, false,
					aLocation.getAltitude(), aLocation.getAccuracy(),
					aLocation.getSpeed(), aLocation.getTime(),
					aLocation.getProvider());
			LongConnectionService service = LongConnectionService
					.getInstance();
			// When the service is not running, the update to it is skipped, but callbacks are
			// still notified.
			if (service != null) {
				service.updateGeoGpsData(lGpsData);
			}
		}

		List<LocationCallback> lCallbacks;
		synchronized (this) {
			// Copy and clear under the lock, then call outside it: a callback that calls
			// requestLocation lands in the new list and, as locating is already false, starts a
			// fresh request.
			lCallbacks = new ArrayList<LocationCallback>(pendingCallbacks);
			pendingCallbacks.clear();
		}

		for (LocationCallback callback : lCallbacks) {
			callback.onLocation(lGpsData);
		}
	}

	// Resolves the current GSM cell to a position through a cell tower lookup
	static Location fetchCellLocation() {
		TelephonyManager aPhoneMgr = (TelephonyManager) YouquApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation aCellLocation = null;
		int cells = 0;
		int lac = 0;
		int cc = 0;
		int nc = 0;
		Location lResult = null;
		BufferedReader reader = null;
		DefaultHttpClient client = null;

		try {
			// A cell location that is not GSM fails the cast; the exception is caught below and
			// the lookup yields no position.
			aCellLocation = (GsmCellLocation) aPhoneMgr.getCellLocation();
			if (aCellLocation == null) {
				return null;
			}
			cells = aCellLocation.getCid();
			lac = aCellLocation.getLac();
			// The operator string holds the three-digit country code followed by the network code,
			// e.g. "46000" gives cc 460 and nc 0; a shorter string throws and is caught.
			cc = Integer.valueOf(aPhoneMgr.getNetworkOperator().substring(
					0, 3));
			nc = Integer.valueOf(aPhoneMgr.getNetworkOperator().substring(
					3));

			JSONObject holder = new JSONObject();
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("request_address", true);

			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("cell_id", cells);
			data.put("location_area_code", lac);
			data.put("mobile_country_code", cc);
			data.put("mobile_network_code", nc);
			array.put(data);

			holder.put("cell_towers", array);

			// Both the connection and each socket read are limited to 15 seconds (15 * 1000 ms).
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, 15 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15 * 1000);
			client = new DefaultHttpClient(
					httpParameters);
			HttpPost post = new HttpPost(
					System.getProperty("sgl.server", "http://www.google.com") + "/loc/json");
			StringEntity se = new StringEntity(holder.toString());
			post.setEntity(se);

			HttpResponse resp = client.execute(post);
			// Any status other than 200 returns null; the finally block still shuts the client
			// down.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = resp.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			StringBuffer buff = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				buff.append(line);
				line = reader.readLine();
			}

			JSONObject json = new JSONObject(buff.toString());
			// The reply must hold a "location" object whose latitude and longitude are read as
			// Double values.
			json = (JSONObject) (json.get("location"));
			lResult = new Location("network");
			lResult.setLatitude((Double) (json.get("latitude")));
			lResult.setLongitude((Double) (json.get("longitude")));
			return lResult;
		} catch (Exception e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (client != null) {
				// Each call creates its own client, so shutting down its connection manager
				// releases that call's connections.
				client.getConnectionManager().shutdown();
			}
		}
		return lResult;
	}

	public final synchronized void requestLocation(LocationCallback aCallback) {

		// A null callback is not queued but can still start a request, whose fix then only reaches
		// LongConnectionService.
		if (aCallback != null) {
			if (!pendingCallbacks.contains(aCallback)) {
				pendingCallbacks.add(aCallback);
			}
		}

		// Only one request runs at a time; with no location service, nothing starts and the
		// callback waits in the list.
		if (!locating && locationManager != null) {
			locating = true;
			boolean needToScanCellLocation = false;

			try {
				// Asks for network-provider updates every 1000 ms with no minimum distance; the
				// first event ends the request through LocationHelperListener.
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 0,
						locationListener);
			} catch (Exception e) {
				// If registration throws, the cell-tower lookup starts at once (the monitor is
				// reentrant) and no timeout is scheduled.
				onLocationResult(null);
				needToScanCellLocation = true;
			}
			if (!needToScanCellLocation) {
				// Gives up on the provider if no fix arrives within five seconds
				Handler h = new Handler(YouquApplication.getInstance()
						.getMainLooper());
				// LocationTimeoutTask compares itself to this field by identity, so only the
				// latest timeout can act.
				timeoutTask = new LocationTimeoutTask(this);
				h.postDelayed(timeoutTask, 5000);
			}
		}
	}
}
