/*
 * Response pairing the searched location with the list of Poi results, both fixed once the object
 * is built.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Poi;

import java.util.List;

/**
 * Nearby POIs searched by give key words.
 */
public class SearchPoiResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * The location searched
     */
    private GeoPoint geoPoint;

    /**
     * POI search result.
     */
    private List<Poi> results;

    /**
     * Package-private, so code outside this package must build the response with both values.
     */
    SearchPoiResponse() {
    }

    /**
     * Neither argument is checked, so a null point or list is stored and returned by the getters.
     */
    public SearchPoiResponse(GeoPoint geoPoint, List<Poi> results) {
        this.geoPoint = geoPoint;
        this.results = results;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public List<Poi> getResults() {
        return results;
    }
}
