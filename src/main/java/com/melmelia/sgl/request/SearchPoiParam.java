/*
 * Holds a location and keywords for a place search, which getRequestThreadClass routes to
 * SearchPoiThread.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.GeoPoint;

public class SearchPoiParam extends RequestParam {
	public GeoPoint mGeoPoint = null;
	public String mKeywords = null;
	
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return SearchPoiThread.class;
	}
}
