package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Reply rows add a second avatar, quote and comment views. These extra fields are package-private.
 */
public final class ReplyViewHolder2 extends ViewHolder {
    RemoteImageView avatarImage2;
    ImageView badgeIcon;
    TextView quoteText;
    TextView quoteAuthorText;
    TextView commentText;
    ImageView commentIcon2;
    LinearLayout quoteLayout;
    LinearLayout commentLayout;
}
