/*
 * Caches widget references for one row that shows an avatar, a title, a subtitle, two buttons and
 * a progress bar.
 */
package com.melmelia.sgl.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class DownloadViewHolder {

	RemoteImageView avatar = null;
	TextView titleView = null;
	TextView subtitleView = null;
	Button actionButton = null;
	ProgressBar progressBar = null;
	Button secondaryButton = null;

}
