/*
 * Carries a place as a GeoPoint and an optional PoiId, next to three size-limited string fields
 * marked deprecated. Only the GeoPoint is set through the constructor and it has no setter;
 * everything else comes from setters.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SizeLimit(128)
    @Deprecated
    private String location;

    @SizeLimit(128)
    @Deprecated
    private String locationId;

    @SizeLimit(128)
    @Deprecated
    private String locationRefId;

    private PoiId poiId;

    private GeoPoint geoPoint;

    LocationInfo() {
    }

    public LocationInfo(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    @Deprecated
    public String getLocation() {
        return location;
    }

    @Deprecated
    public String getLocationId() {
        return locationId;
    }

    @Deprecated
    public String getLocationRefId() {
        return locationRefId;
    }

    public PoiId getPoiId() {
        return poiId;
    }

    /**
     * The setters for the deprecated strings are not themselves marked deprecated, so callers can
     * still write the values the deprecated getters return.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationRefId(String locationRefId) {
        this.locationRefId = locationRefId;
    }

    public void setPoiId(PoiId poiId) {
        this.poiId = poiId;
    }

}
