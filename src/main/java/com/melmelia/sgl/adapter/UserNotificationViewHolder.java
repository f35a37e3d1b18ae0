/*
 * Row-view cache that UserNotificationAdapter stores as a row's tag, so rebinding a recycled row
 * reuses its child views; every field starts null until the adapter fills it.
 */
package com.melmelia.sgl.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class UserNotificationViewHolder {
	
	RemoteImageView photo = null;
	ImageView photoCover = null;
	TextView content = null;
	TextView reason = null;
	TextView time = null;
	TextView status = null;
	Button addButton = null;
	
	UserNotificationViewHolder() {
	}
}
