/*
 * Response holding one translated point, set by the public constructor and read back through
 * getMarsPoint.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.GeoPoint;

public class Wgs2MarsResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * The Mars point translated from the request's <code>geoPoint</code>.
     */
    private GeoPoint marsPoint;

    /**
     * Package-private, so code outside this package must supply the point.
     */
    Wgs2MarsResponse() {
    }

    public Wgs2MarsResponse(GeoPoint marsPoint) {
        this.marsPoint = marsPoint;
    }

    public GeoPoint getMarsPoint() {
        return marsPoint;
    }
}
