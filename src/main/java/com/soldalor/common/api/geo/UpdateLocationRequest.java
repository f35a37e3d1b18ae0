/*
 * Request wrapping a GeoGpsData and implementing WithGeoPoint by delegating to it, so the point
 * and the flag live in the wrapped object rather than in fields here.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.GeoPoint;

public class UpdateLocationRequest extends ApiRequest implements WithGeoPoint {
    private static final long serialVersionUID = 1L;

    private GeoGpsData geoGpsData;

    UpdateLocationRequest() {
    }

    public UpdateLocationRequest(GeoGpsData geoGpsData) {
        this.geoGpsData = geoGpsData;
    }

    public GeoGpsData getGeoGpsData() {
        return geoGpsData;
    }
    
    /**
     * Each WithGeoPoint method dereferences geoGpsData, so calling one on an instance built with
     * null, or through the no-argument constructor, throws NullPointerException.
     */
    @Override
    public GeoPoint getGeoPoint() {
        return geoGpsData.getGeoPoint();
    }

    @Override
    public boolean isAdjusted() {
        return geoGpsData.isAdjusted();
    }

    @Override
    public void setAdjusted(boolean adjusted) {
        geoGpsData.setAdjusted(adjusted);
    }

    @Override
    public void setGeoPoint(GeoPoint geoPoint) {
        geoGpsData.setGeoPoint(geoPoint);
    }
}
