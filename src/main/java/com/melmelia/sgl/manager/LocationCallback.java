/*
 * Receives the result of a location request, null when nothing was found.
 */
package com.melmelia.sgl.manager;

import com.soldalor.common.data.GeoGpsData;

public interface LocationCallback {
	void onLocation(GeoGpsData aData);
}
