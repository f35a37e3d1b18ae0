/*
 * Holds the six views of one notification row; MessageNotificationAdapter fills them on inflation
 * and stores the holder as the view tag.
 */
package com.melmelia.sgl.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class NotificationViewHolder {
	RemoteImageView avatarView = null;
	ImageView coverView = null;
	TextView contentView = null;
	TextView timeView = null;
	FrameLayout imageFrame = null;
	RemoteImageView messageImageView = null;
}
