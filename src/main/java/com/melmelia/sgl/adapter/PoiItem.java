/*
 * Content marker wrapping one Poi; PoiListAdapter shows its name as a row.
 */
package com.melmelia.sgl.adapter;

import com.soldalor.common.data.Poi;
import com.melmelia.sgl.manager.ContentMarker;

public final class PoiItem implements ContentMarker {

    public Poi poi = null;
}
