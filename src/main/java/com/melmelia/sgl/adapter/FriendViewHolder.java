/*
 * Caches the widgets of one friend row (photo frame, remote avatar, name, check icon and divider)
 * for reuse across recycled rows.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class FriendViewHolder {

	RelativeLayout photoFrame = null;
	RemoteImageView avatar = null;
	TextView nameView = null;
	ImageView checkView = null;

	View dividerView = null;

}
