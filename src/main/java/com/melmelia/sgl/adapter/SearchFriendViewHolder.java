/*
 * Caches one friend result row's child views; on each bind, getView shows exactly one of the add
 * button, progress bar, added image and waiting button.
 */
package com.melmelia.sgl.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * 邀请列表项的ViewHolder。
 */
final class SearchFriendViewHolder {

	RemoteImageView photo = null;
	TextView nameView = null;
	Button addButton = null;
	ProgressBar progressBar = null;
	ImageView addedImage = null;
	Button waitButton = null;

}
