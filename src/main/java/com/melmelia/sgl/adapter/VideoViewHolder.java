package com.melmelia.sgl.adapter;

import android.widget.ImageView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Adds video image and frame views to the shared row fields.
 */
public final class VideoViewHolder extends ViewHolder {
    RemoteImageView videoImage;
    ImageView frameImage;
}
