package com.melmelia.sgl.adapter;

import android.widget.TextView;

/**
 * Caches the name view of an inflated POI row for reuse.
 */
final class PoiViewHolder {

    TextView name = null;
}
