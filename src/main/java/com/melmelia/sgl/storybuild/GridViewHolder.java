/*
 * Holds one grid cell's views, plus pendingPath, the image path whose loading GridAdapter puts off
 * until the grid is idle.
 */
package com.melmelia.sgl.storybuild;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class GridViewHolder
{
    RelativeLayout background;
    AsyncImageView image;
    ImageView selectedTag;
    String pendingPath;
    final GridAdapter adapter;
    
    GridViewHolder(GridAdapter gridAdapter)
    {
        this.adapter = gridAdapter;
    }
}
