/*
 * Caches a song row's cover image, play button, title and artist-album line for reuse.
 */
package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class SongViewHolder {

    RemoteImageView cover = null;
    ImageView playButton = null;
    TextView title = null;
    TextView artistAlbum = null;
}
