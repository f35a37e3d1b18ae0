/*
 * Carries the location and description for a new custom POI and routes the request to
 * AddCustomPoiThread.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.GeoPoint;

public class AddCustomPoiParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		
		return AddCustomPoiThread.class;
	}
	
	public GeoPoint mGeoPoint = null;
	public String mDescription = null;
}
