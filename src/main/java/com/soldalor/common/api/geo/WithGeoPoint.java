package com.soldalor.common.api.geo;

import com.soldalor.common.data.GeoPoint;

/**
 * A request carrying a geo point and whether that point has been adjusted.
 */
public interface WithGeoPoint {

    /**
     * May return null when the implementing request was built without a point.
     */
    GeoPoint getGeoPoint();

    boolean isAdjusted();

    void setAdjusted(boolean adjusted);

    void setGeoPoint(GeoPoint geoPoint);
}
