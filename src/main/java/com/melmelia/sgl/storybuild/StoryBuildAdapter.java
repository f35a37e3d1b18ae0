/*
 * Shows StoryBuildObject items as a grid of square thumbnails. Each cell is sized to thumbSize and
 * loaded through AsyncImageView from the item's fileName. There is no selection or idle state, so
 * every bind starts a load right away.
 */
package com.melmelia.sgl.storybuild;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.StoryBuildObject;

import java.util.List;

/**
 * Photo Grid Adapter.
 */
public final class StoryBuildAdapter extends BaseAdapter
{
	private List<StoryBuildObject> items;
    private ImageSize imageSize;
    /**
     * Applied only when a cell is inflated, so setThumbSize affects only cells created after the
     * call.
     */
    private int thumbSize = 90;
    private LayoutInflater inflater;
	
    public StoryBuildAdapter(Activity activity, List<StoryBuildObject> items)
    {
        super();
        this.items = items;
        
        this.imageSize = new ImageSize();
        // This decode size is separate from the cell size, so with the default thumbSize of 90 a
        // cell is larger than the requested 80 by 80 bitmap.
        if (Build.VERSION.SDK_INT > 8) 
        {
            // 2.3 or newer
            this.imageSize.height = 80;
            this.imageSize.width  = 80;
        }
        else 
        {
        	// 2.2 or older
        	this.imageSize.height = 60;
        	this.imageSize.width  = 60;
        }
        // The activity is used only to get the inflater; no reference to it is kept.
        this.inflater = LayoutInflater.from(activity);
    }
    
    public final void setThumbSize(int size)
    {
    	this.thumbSize = size;
    }
	
    @Override
    public final int getCount()
    {
        return items == null ? 0 : items.size();
    }
		
    @Override
    public final Object getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null || (!(convertView.getTag() instanceof StoryBuildViewHolder)))
        {
            convertView = inflater.inflate(R.layout.photo_grid_item_2, null);
            StoryBuildViewHolder holder = new StoryBuildViewHolder(this);
            // grid item background
            holder.background = 
                (RelativeLayout)convertView.findViewById(R.id.bg);
            ViewGroup.LayoutParams params = holder.background.getLayoutParams();

            // If the background has no layout params, list-cell params are created so the size can
            // still be applied.
            if (params == null)
            {
                params = new AbsListView.LayoutParams(this.thumbSize, this.thumbSize);
            }
            params.width  = this.thumbSize;
            params.height = this.thumbSize;
            holder.background.setLayoutParams(params);

            // grid item image
            holder.image = 
                (AsyncImageView)convertView.findViewById(R.id.image);
            
            ViewGroup.LayoutParams params2 = holder.image.getLayoutParams();
            params2.width  = this.thumbSize;
            params2.height = this.thumbSize;
            holder.image.setLayoutParams(params2);
            
            convertView.setTag(holder);
        }
        StoryBuildViewHolder holder = (StoryBuildViewHolder)convertView.getTag();
        String path = items.get(position).fileName;
        // Resetting clears what a recycled cell showed. The load then shows a cached bitmap at
        // once, or the placeholder until the callback arrives.
        holder.image.resetImage();
        {
        	holder.image.loadImage(path, this.imageSize);
        }
        return convertView;
    }
}
