/*
 * Caches the single text widget of a label row.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class LabelViewHolder {

	TextView label = null;

}
