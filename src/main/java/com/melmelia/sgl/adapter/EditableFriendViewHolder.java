/*
 * Caches one friend row's child views, looked up once when getView inflates the row and stored as
 * its tag so recycled rows skip findViewById.
 */
package com.melmelia.sgl.adapter;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * 好友列表项的ViewHolder。
 */
final class EditableFriendViewHolder {

	RemoteImageView photo = null;
	TextView nameView = null;
	FrameLayout editFrame = null;
	ImageView editImage = null;
	ImageView arrowImage = null;
	Button deleteButton = null;

}
