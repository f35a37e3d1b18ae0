/*
 * Caches the letter text widget of a separator row.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class SeparatorViewHolder {

	TextView letterView = null;

}
