/*
 * Caches the hint TextView of an inflated add-point row for reuse by PoiListAdapter.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class AddPoiViewHolder {

    TextView hint = null;
}
