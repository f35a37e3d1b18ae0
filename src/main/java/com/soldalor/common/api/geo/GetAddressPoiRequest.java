/*
 * Batch request that maps Long keys to geo points, with one adjusted flag shared by all of them.
 * validate() rejects a null or empty map and any map with more than MAX_COUNT entries.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.util.CollectionUtil;

import java.util.Map;

public class GetAddressPoiRequest extends ApiRequest implements Validatable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Inclusive upper bound checked in validate(): a map of 32 entries passes and one of 33 fails,
     * with the message "size limited:32".
     */
    public static final int MAX_COUNT = 32;

    private Map<Long, GeoPoint> geoPoints;

    private boolean adjusted;

    GetAddressPoiRequest() {
    }

    public GetAddressPoiRequest(Map<Long, GeoPoint> geoPoints, boolean adjusted) {
        this.geoPoints = geoPoints;
        this.adjusted = adjusted;
    }

    public Map<Long, GeoPoint> getGeoPoints() {
        return geoPoints;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    @Override
    public void validate() {
        // The emptiness check comes before the size check, which calls size() on the map.
        Asserts.assertFalse("geoPoints null or empty.", CollectionUtil.isEmpty(geoPoints));
        Asserts.assertTrue("size limited:" + MAX_COUNT, geoPoints.size() <= MAX_COUNT);
    }
}
