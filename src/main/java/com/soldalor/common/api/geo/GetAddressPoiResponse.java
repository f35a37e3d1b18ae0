/*
 * Response mapping Long keys to Poi results, the same key type that GetAddressPoiRequest uses for
 * its geo points.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Poi;

import java.util.Map;

public class GetAddressPoiResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private Map<Long, Poi> pois;

    GetAddressPoiResponse() {
    }

    public GetAddressPoiResponse(Map<Long, Poi> pois) {
        this.pois = pois;
    }

    public Map<Long, Poi> getPois() {
        return pois;
    }
}
