/*
 * Extends the stream row holder with a remote photo and a badge image.
 */
package com.melmelia.sgl.adapter;

import android.widget.ImageView;

import com.melmelia.sgl.view.RemoteImageView;

public final class PhotoViewHolder extends ViewHolder {
    RemoteImageView photo;
    ImageView badge;
}
