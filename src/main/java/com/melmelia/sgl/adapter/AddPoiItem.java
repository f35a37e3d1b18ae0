/*
 * Content marker for the add-a-point row; PoiListAdapter formats hint into that row's text.
 */
package com.melmelia.sgl.adapter;

import com.soldalor.common.data.GeoPoint;
import com.melmelia.sgl.manager.ContentMarker;

public final class AddPoiItem implements ContentMarker {

    public String hint = null;
    public GeoPoint location = null;
}
