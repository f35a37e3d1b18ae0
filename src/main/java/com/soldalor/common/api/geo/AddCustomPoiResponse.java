/*
 * Response returning the created Poi, with its id also copied into a separate field.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;

public class AddCustomPoiResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Filled only by the public constructor from poi's id, and no getter reads it.
     */
    @Deprecated
    private PoiId id;

    private Poi poi;

    AddCustomPoiResponse() {
    }

    /**
     * poi is dereferenced first, so passing null throws NullPointerException.
     */
    public AddCustomPoiResponse(Poi poi) {
        this.id = poi.getId();
        this.poi = poi;
    }

    public Poi getPoi() {
        return poi;
    }
}
