/*
 * Response wrapping one GeoLocationInfo, passed in through the public constructor and returned
 * unchanged by the getter.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.GeoLocationInfo;

public class GetLocationInfoResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private GeoLocationInfo geoLocationInfo;

    /**
     * Package-private, so code outside this package must supply a value.
     */
    GetLocationInfoResponse() {
    }

    public GetLocationInfoResponse(GeoLocationInfo geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    public GeoLocationInfo getGeoLocationInfo() {
        return geoLocationInfo;
    }
}
