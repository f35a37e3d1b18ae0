/*
 * Caches the widgets of one contact row so that rebinding a recycled row skips repeated view
 * lookups.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactListViewHolder {

	RelativeLayout photoFrame = null;
	TextView nameView = null;
	ImageView checkView = null;

	View dividerView = null;

}
