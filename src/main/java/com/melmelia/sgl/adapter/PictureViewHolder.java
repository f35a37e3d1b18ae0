package com.melmelia.sgl.adapter;

import android.widget.ImageView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Adds picture and badge views to the shared row fields.
 */
public final class PictureViewHolder extends ViewHolder {
    RemoteImageView picture;
    ImageView pictureBadge;
}
