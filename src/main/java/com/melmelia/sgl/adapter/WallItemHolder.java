package com.melmelia.sgl.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Holder for one wall row's child views. Every field starts null until the code that builds the
 * row fills it in.
 */
final class WallItemHolder {
	
	RemoteImageView avatar = null;
	TextView nameText = null;
	TextView contentText = null;
	RelativeLayout bottomBar = null;
	RelativeLayout actionBar = null;
	ImageView badge = null;
	FrameLayout overlay = null;
	RemoteImageView thumbnail = null;
	TextView titleText = null;
	TextView subtitleText = null;
	RelativeLayout footer = null;
	ImageView icon = null;
	
	WallItemHolder() {
	}
}
