/*
 * Caches the icon, name and description widgets of a contact-source row.
 */
package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OtherContactViewHolder {

	ImageView photo = null;
	TextView nameView = null;// Name
	TextView descView = null;

}
