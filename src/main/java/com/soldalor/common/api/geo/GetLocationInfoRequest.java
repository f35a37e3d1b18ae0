/*
 * Request carrying one geo point and an adjusted flag, both exposed through WithGeoPoint so shared
 * code can read and replace them.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.GeoPoint;

public class GetLocationInfoRequest extends ApiRequest implements WithGeoPoint {

    private static final long serialVersionUID = 1L;

    private GeoPoint geoPoint;

    private boolean adjusted;

    GetLocationInfoRequest() {
    }

    public GetLocationInfoRequest(GeoPoint geoPoint, boolean adjusted) {
        this.geoPoint = geoPoint;
        this.adjusted = adjusted;
    }

    @Override
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    @Override
    public boolean isAdjusted() {
        return adjusted;
    }

    /**
     * Setting the flag leaves the point unchanged, and setGeoPoint does not reset the flag, so
     * callers update the two separately.
     */
    @Override
    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    @Override
    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }
}
