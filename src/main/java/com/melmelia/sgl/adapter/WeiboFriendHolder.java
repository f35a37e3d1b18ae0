/*
 * Caches the child views of a Weibo friend row; WeiboFriendAdapter.getView fills it once per
 * inflation, and InviteClickListener toggles the add button, progress bar, added icon and wait
 * button.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class WeiboFriendHolder {
    RemoteImageView avatar = null;
    TextView nameText = null;
    Button addButton = null;
    ProgressBar progressBar = null;
    ImageView addedIcon = null;
    Button waitButton = null;
    View divider = null;
}
