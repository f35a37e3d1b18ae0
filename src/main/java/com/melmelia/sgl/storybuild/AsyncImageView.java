/*
 * Shows a placeholder until a bitmap for its current path is ready. The bitmap comes either at
 * once from ImageLoader's cache or later through onImageLoaded, and results for a path other than
 * the last requested one are dropped.
 */
package com.melmelia.sgl.storybuild;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melmelia.sgl.R;

/**
 * Asynchronous image view.
 */
public class AsyncImageView extends ImageView implements ImageLoadCallback
{    
    private String imagePath = null;
    private int placeholderResId = R.drawable.empty;
    
    public AsyncImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    private void showPlaceholder()
    {
        if (placeholderResId >= 0)
            setImageResource(placeholderResId);
    }
    
    public final void resetImage()
    {
        // This also replaces the placeholder used by every later showPlaceholder call on this
        // view.
        this.placeholderResId = R.drawable.DRAWABLE_CCCCCC;
        showPlaceholder();
    }
    
    public final void setImagePath(String imagePath)
    {
        if (imagePath == null)
            return;
        this.imagePath = imagePath;
    }
    
    public final void loadImage(String imagePath, ImageSize size)
    {
        if (imagePath == null)
            return;
        this.imagePath = imagePath;
        Bitmap bitmap = null;
        try
        {
            // A null return means the bitmap was not cached and a background load was queued with
            // this view as its callback. A caught OutOfMemoryError also leads to the placeholder.
            bitmap = (Bitmap)ImageLoader.getInstance().loadBitmap(imagePath, size, this);
        }
        catch (OutOfMemoryError err)
        {
            
        }
        if (bitmap != null)
            setImageBitmap(bitmap);
        else
            showPlaceholder();
    }
    
    @Override
    public final void onImageLoaded(String imagePath, Object object)
    {
        Bitmap bitmap = (Bitmap)object;
        // The path check drops a result for a path this view no longer shows, for example when a
        // list row was recycled before its load finished.
        if (bitmap != null && imagePath.equals(this.imagePath))
        {
            setImageBitmap(bitmap);
        }
    }
}
