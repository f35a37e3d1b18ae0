/*
 * Backs a photo-picking grid. It binds each image item into a fixed-size cell, loads thumbnails
 * through AsyncImageView, and keeps the selected paths that GridItemClickListener toggles. While
 * the adapter is not idle, cells record their path as pending instead of loading it; switching
 * back to idle loads the pending images of the cells now on screen. The constructor installs the
 * click listener on the grid.
 */
package com.melmelia.sgl.storybuild;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity.ImageObject;

import java.util.ArrayList;
import java.util.List;

public final class GridAdapter extends BaseAdapter
{
    Activity activity;
    List<ImageObject> items;
    /**
     * Holds the selected image paths in the order they were added. GridItemClickListener shares
     * this same list and passes it directly to the selection listener.
     */
    ArrayList<String> selected;
    /**
     * Created on first need by the click listener and reused, so repeated over-limit taps share
     * one toast.
     */
    Toast toast;
    private final int maxSelect = 15;
    private ImageSize imageSize;
    /**
     * Applied only when a cell view is first inflated, so setThumbSize must come before the grid
     * builds its cells to affect all of them.
     */
    private int thumbSize = 90;
    private LayoutInflater inflater;
    private GridView gridView = null;
    /**
     * Starts as true, so cells load at once until setIdle(false) is called.
     */
    private boolean idle = true;
    SelectionListener selectionListener = null;
    private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);
	
    public GridAdapter(Activity activity, GridView gridView, List<ImageObject> items)
    {
        this.activity = activity;
        this.items = items;
        this.gridView = gridView;
        this.gridView.setOnItemClickListener(itemClickListener);
        this.inflater = LayoutInflater.from(activity);
        this.imageSize = new ImageSize();
        // This decode request size is separate from thumbSize, which sets the on-screen cell size.
        if (Build.VERSION.SDK_INT > 8) 
        {
            // 2.3 or newer
            this.imageSize.height = 90;
            this.imageSize.width  = 90;
        }
        else 
        {
            // 2.2 or older
            this.imageSize.height = 60;
            this.imageSize.width  = 60;
        }
        this.selected = new ArrayList<String>();
    }
    
    public final void setThumbSize(int size)
    {
        this.thumbSize = size;
    }
    
    public final void setSelectionListener(SelectionListener listener)
    {
        this.selectionListener = listener;
    }
	
    public final void setIdle(boolean idle)
    {
        // Only an actual change has an effect; setting the same value again does nothing.
        if (this.idle != idle)
        {
            this.idle = idle;
            if (this.idle)
            {
                // Only attached children are visited; a recycled cell not on screen is rebound
                // through getView instead.
                int count = this.gridView.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View view = this.gridView.getChildAt(i);
                    Object tag = view.getTag();
                    if (tag instanceof GridViewHolder)
                    {
                        GridViewHolder holder = (GridViewHolder)tag;
                        if (holder.pendingPath != null)
                        {
                            holder.image.loadImage(holder.pendingPath, this.imageSize);
                            // Clearing the pending path keeps a later switch back to idle from
                            // loading the same image again.
                            holder.pendingPath = null;
                        }
                    }
                }
            }
        }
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
        if (convertView == null || (!(convertView.getTag() instanceof GridViewHolder)))
        {
            convertView = inflater.inflate(R.layout.photo_grid_item, null);
            GridViewHolder holder = new GridViewHolder(this);
            // grid item background
            holder.background = (RelativeLayout)convertView.findViewById(R.id.bg);
            ViewGroup.LayoutParams params = holder.background.getLayoutParams();
            // If the background has no layout params yet, new list-cell params are created so its
            // size can still be set.
            if (params == null)
            {
                params = new AbsListView.LayoutParams(this.thumbSize, this.thumbSize);
            }
            params.width  = this.thumbSize;
            params.height = this.thumbSize;
            holder.background.setLayoutParams(params);
            holder.background.setBackgroundResource(R.drawable.bg);
            // grid item image
            holder.image = (AsyncImageView)convertView.findViewById(R.id.image);
            ViewGroup.LayoutParams params2 = holder.image.getLayoutParams();
            params2.width  = this.thumbSize;
            params2.height = this.thumbSize;
            holder.image.setLayoutParams(params2);
            // selected tag
            holder.selectedTag = (ImageView)convertView.findViewById(R.id.selected_tag);
            convertView.setTag(holder);
        }
        GridViewHolder holder = (GridViewHolder)convertView.getTag();
        String path = items.get(position).imagePath;
        // Resetting before loading keeps a recycled cell from briefly showing its previous image.
        holder.image.resetImage();
        if (this.idle)
        {
            holder.image.loadImage(path, this.imageSize);
            holder.pendingPath = null;
        }
        else
        {
            // While the grid is busy, recording the path makes the view ignore a late result for
            // its old path, and the holder keeps the path for setIdle(true) to load.
            holder.image.setImagePath(path);
            holder.pendingPath = path;
        }
        // show selected tag
        if (this.selected.contains(path))
        {
            // The marker is set on every bind because a recycled cell may still show the marker of
            // its previous item.
            holder.selectedTag.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectedTag.setVisibility(View.GONE);
        }
        return convertView;
    }
}
