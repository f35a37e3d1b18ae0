/*
 * Request with the same shape as GetLocationInfoRequest: a geo point and an adjusted flag behind
 * the WithGeoPoint accessors, set at construction and replaceable afterwards.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.GeoPoint;

/**
 * Request to get weather forecast for given location.
 */
public class GetWeatherForecastRequest extends ApiRequest implements
        WithGeoPoint {

    private static final long serialVersionUID = 1L;

    private GeoPoint geoPoint;

    private boolean adjusted;

    /**
     * Package-private, so code outside this package must supply the point and the flag.
     */
    GetWeatherForecastRequest() {
    }

    public GetWeatherForecastRequest(GeoPoint geoPoint, boolean adjusted) {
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
     * The flag is stored apart from the point, so replacing one leaves the other unchanged.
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
