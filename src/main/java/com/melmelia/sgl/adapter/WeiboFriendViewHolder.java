/*
 * Caches the avatar, name, check icon and divider widgets of one weibo friend row.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class WeiboFriendViewHolder {

	RemoteImageView avatar = null;
	TextView nameView = null;
	ImageView checkView = null;

	View dividerView = null;

}
