/*
 * Holds one story-build cell's background and image views so StoryBuildAdapter can rebind recycled
 * cells without looking them up again.
 */
package com.melmelia.sgl.storybuild;

import android.widget.RelativeLayout;

final class StoryBuildViewHolder
{
    RelativeLayout background;
    AsyncImageView image;
    final StoryBuildAdapter adapter;
    
    StoryBuildViewHolder(StoryBuildAdapter storyBuildAdapter)
    {
    	this.adapter = storyBuildAdapter;
    }
}
