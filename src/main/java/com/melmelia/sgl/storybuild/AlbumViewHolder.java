/*
 * Holds the three views of one album row so AlbumListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.melmelia.sgl.storybuild;

import android.widget.TextView;

final class AlbumViewHolder
{
    AsyncImageView thumbnail;
    TextView nameView;
    TextView pathView;
    final AlbumListAdapter adapter;
    
    AlbumViewHolder(AlbumListAdapter albumListAdapter)
    {
        this.adapter = albumListAdapter;
    }
}
