package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Adds link preview views to the shared row fields.
 */
public final class LinkViewHolder extends ViewHolder {
    RemoteImageView thumbnail;
    TextView titleText;
    TextView subtitleText;
    ImageView arrowIcon;
    LinearLayout header;
}
