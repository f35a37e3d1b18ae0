package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.GeoPoint;

/**
 * Request to search nearby POIs of given key words.
 */
public class SearchPoiRequest extends ApiRequest implements WithGeoPoint {

    private static final long serialVersionUID = 1L;

    /**
     * The center point for searching.
     */
    private GeoPoint geoPoint;

    /**
     * The point is adjusted by client.
     */
    private boolean adjusted;

    /**
     * The key words for search.
     */
    private String keyword;

    SearchPoiRequest() {
    }

    /**
     * Leaves the keyword null, so only the point is given.
     */
    public SearchPoiRequest(GeoPoint geoPoint, boolean adjusted) {
        this.geoPoint = geoPoint;
        this.adjusted = adjusted;
    }

    /**
     * The keyword is stored as given, with no check for null or empty.
     */
    public SearchPoiRequest(GeoPoint geoPoint, boolean adjusted, String keyword) {
        this.geoPoint = geoPoint;
        this.adjusted = adjusted;
        this.keyword = keyword;
    }

    @Override
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean isAdjusted() {
        return adjusted;
    }

    @Override
    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    /**
     * Replaces only the point. The keyword and the adjusted flag stay as they were.
     */
    @Override
    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }
}
