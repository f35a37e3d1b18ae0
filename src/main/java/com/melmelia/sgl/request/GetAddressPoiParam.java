/*
 * Holds the keyed geo points for GetAddressPoiThread; geoPoints stays null until set.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.GeoPoint;

import java.util.Map;

public class GetAddressPoiParam extends RequestParam {
	public Map<Long, GeoPoint> geoPoints = null;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetAddressPoiThread.class;
	}
}
