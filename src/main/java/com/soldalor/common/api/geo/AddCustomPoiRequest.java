/*
 * Request holding a geo point, an adjusted flag and a description. Through WithGeoPoint, code that
 * handles any point-carrying request can read or replace the point and the flag, while the
 * description is fixed once the object is built.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.GeoPoint;

public class AddCustomPoiRequest extends ApiRequest implements WithGeoPoint {

    private static final long serialVersionUID = 1L;

    private GeoPoint geoPoint;

    private boolean adjusted;

    private String description;

    AddCustomPoiRequest() {
    }

    public AddCustomPoiRequest(GeoPoint geoPoint, boolean adjusted, String description) {
        this.geoPoint = geoPoint;
        this.adjusted = adjusted;
        this.description = description;
    }

    public String getDescription() {
        return description;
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
     * The flag and the point are stored separately; neither setter changes the other field.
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
