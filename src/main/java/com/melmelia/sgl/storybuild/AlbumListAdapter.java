/*
 * Fills a list with one row per photo album. Each row shows a thumbnail of the album's first
 * image, a folder name followed by the image count, and the full path. Rows are recycled through
 * AlbumViewHolder tags, thumbnails load through AsyncImageView, and each bind attaches a new
 * AlbumItemClickListener for that row's position.
 */
package com.melmelia.sgl.storybuild;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity.ImageObject;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity.PhotoSet;

import java.util.ArrayList;

/**
 * Photo Album Adapter.
 */
public final class AlbumListAdapter extends BaseAdapter
{
    Activity activity;
    ArrayList<PhotoSet> albums;
    private ImageSize imageSize;
    private LayoutInflater inflater;
		
    public AlbumListAdapter(Activity activity, ArrayList<PhotoSet> albums)
    {
        super();
        this.albums = albums;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        
        // The loader treats width times height as a pixel budget when it downsamples, which here
        // is 6400 pixels.
        this.imageSize = new ImageSize();
        this.imageSize.width = 80;
        this.imageSize.height = 80;
    }
		
    @Override
    public final int getCount()
    {
        return albums == null ? 0 : albums.size();
    }
		
    @Override
    public final Object getItem(int position)
    {
        return albums == null ? null : albums.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view whose tag is not an AlbumViewHolder is replaced by a freshly inflated
        // row.
        if (convertView == null || (!(convertView.getTag() instanceof AlbumViewHolder)))
        {
            convertView = inflater.inflate(R.layout.album_list_item, null);
            AlbumViewHolder holder = new AlbumViewHolder(this);
            holder.thumbnail   = (AsyncImageView)convertView.findViewById(R.id.image);
            holder.nameView    = (TextView)convertView.findViewById(R.id.name);
            holder.pathView    = (TextView)convertView.findViewById(R.id.path);
            convertView.setTag(holder);
        }
        AlbumViewHolder holder = (AlbumViewHolder)convertView.getTag();
        PhotoSet albumInfo = albums.get(position);
        // Resetting first keeps a recycled row from showing the previous album's thumbnail; an
        // album with no images keeps the placeholder.
        holder.thumbnail.resetImage();
        if (albumInfo.imageList != null && albumInfo.imageList.size() != 0)
        {
            ImageObject imageObj = albumInfo.imageList.get(0);
            holder.thumbnail.loadImage(imageObj.imagePath, this.imageSize);
        }
        String albumPath = albumInfo.path;
        String name = "";
        if (albumPath != null && albumPath.length() != 0)
        {
            // Drops the last character on the assumption that the path ends in a separator. For
            // example, /sdcard/DCIM/Camera/ becomes /sdcard/DCIM/Camera, the last slash is at
            // index 12, and the name becomes Camera.
            String trimmedPath = albumPath.substring(0, albumPath.length() - 1);
            int index = trimmedPath.lastIndexOf('/');
            // A path with no slash, or with only a leading one such as /foo/, gives an empty name.
            if (index <= 0 || index + 1 > trimmedPath.length())
                name = "";
            else
                name = trimmedPath.substring(index + 1, trimmedPath.length());
        }
        // The count is appended even to an empty name, giving Camera (25) in the example, or just
        // (25) when no name was found.
        if (albumInfo.imageList != null)
            name = name + " (" + albumInfo.imageList.size() + ")";
        holder.nameView.setText(name);
        holder.pathView.setText(albumPath);
        convertView.setOnClickListener(new AlbumItemClickListener(this, position));
        return convertView;
    }
}
