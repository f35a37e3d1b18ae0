/*
 * Holds one header row's title TextView, null until assigned.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class HeaderViewHolder {
	TextView titleView = null;
}
