/*
 * Request with a single geo point, which its field comment names as WGS-84, marked
 * EncryptionRequired with Type.NO, unlike the ENFORCED setting on PrepareQaClientRequest.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.GeoPoint;

@EncryptionRequired(Type.NO)
public class Wgs2MarsRequest extends ApiRequest {

    private static final long serialVersionUID = 1L;

    /**
     * The WGS-84 point to be translated to Mars.
     */
    private GeoPoint geoPoint;

    /**
     * Package-private, so code outside this package must supply the point.
     */
    Wgs2MarsRequest() {
    }

    public Wgs2MarsRequest(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }
}
