package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Adds music card views to the shared row fields.
 */
public final class MusicViewHolder extends ViewHolder {
    RemoteImageView coverImage;
    TextView songNameText;
    TextView artistText;
    ImageView playIcon;
    LinearLayout musicFrame;
}
