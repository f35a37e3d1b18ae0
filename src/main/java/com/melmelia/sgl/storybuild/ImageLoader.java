/*
 * A single shared loader that returns a cached bitmap at once, or else starts one background
 * ImageLoadTask per path and merges the callbacks for a path that is already loading.
 * decodeBitmap, which those tasks run, downsamples the file so its pixel count comes close to the
 * requested width times height.
 */
package com.melmelia.sgl.storybuild;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melmelia.sgl.manager.BitmapCache;
import com.melmelia.sgl.utils.ImageUtil;

import java.util.HashMap;

public final class ImageLoader
{
	private static ImageLoader instance = null;
	
	/**
	 * Set on the first failed decode and never cleared, so the two-second wait and retry happen at
	 * most once for the life of the singleton.
	 */
	private boolean retryUsed = false;
	HashMap<String, ImageLoadTask<?>> pendingTasks = null;
	
	private ImageLoader() {
		this.pendingTasks = new HashMap<String, ImageLoadTask<?>>();
	}
	
	synchronized public static ImageLoader getInstance() {
		if (ImageLoader.instance == null)
		{
			// create instance
			ImageLoader.instance = new ImageLoader();
		}
		return ImageLoader.instance;
	}
	
	protected final Bitmap decodeBitmap(String path, ImageSize imageSize) {
		Bitmap bitmap = null;
		// The loop body runs at most twice: a normal attempt and then the single retry. A null
		// size skips the loop and goes to the fallback decode.
		while (imageSize != null) {
			int requestPixels = imageSize.width * imageSize.height;
			if (path == null || path.length() == 0) {
				// no bitmap read
				bitmap = null;
			}
			else {
				// method 1: read bitmap in 2 steps
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		        decodeOptions.inJustDecodeBounds = true;
		        // This first pass only reads the dimensions into outWidth and outHeight; no pixels
		        // are allocated.
		        BitmapFactory.decodeFile(path, decodeOptions);
		        int actualWidth  = decodeOptions.outWidth;
		        int actualHeight = decodeOptions.outHeight;
		        int actualPixels = actualWidth * actualHeight;

		        if (actualPixels <= requestPixels) {
		        	bitmap = BitmapFactory.decodeFile(path);
		        }
		        else {
		        	// read shrunk bitmap
		        	float factor = (float)actualPixels / (float)requestPixels;
			        // For example, a 4000 by 3000 file against an 80 by 80 request gives
			        // 12,000,000 / 6400 = 1875. Its square root, about 43.3, floors to a sample
			        // size of 43 per side.
			        factor = (float)Math.floor(Math.sqrt(factor));
		
		    		decodeOptions.inSampleSize = Math.round(factor);
		    		decodeOptions.inJustDecodeBounds = false;
		    		bitmap = BitmapFactory.decodeFile(path, decodeOptions);
		        }
			}

			if (bitmap != null) {
				return bitmap;
			}
			if (this.retryUsed) {
				return bitmap;
			}
			// retry once after a short wait
			this.retryUsed = true;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}

		// method 2: read bitmap directly when no size is given
		bitmap = ImageUtil.decodeSampledBitmap(path);
		return bitmap;
	}
	
	public final <Item> Item loadBitmap(String path, ImageSize imageSize, ImageLoadCallback<Item> callback) {
		 // A cache hit returns at once with no callback. A miss returns null and the callback
		 // follows later, unless execute throws, in which case the entry is removed and no
		 // callback comes.
		 Bitmap bitmap = BitmapCache.getInstance().getBitmap(path);
         if (bitmap == null) {
             // need to load the bitmap
        	 if (!this.pendingTasks.containsKey(path)) {
	             ImageLoadTask<Item> newTask = new ImageLoadTask<Item>(this, path, imageSize, callback);
	             this.pendingTasks.put(path, newTask);
	             try {
	            	 newTask.execute();
				 } catch (Exception e) {
					 // task could not be started
					 this.pendingTasks.remove(path);
				 }
        	 }
        	 else {
        		 // add the callback to the pending task
        		 ImageLoadTask<?> task = this.pendingTasks.get(path);
        		 @SuppressWarnings("unchecked")
				ImageLoadTask<Item> task1 = (ImageLoadTask<Item>)task;
        		 task1.addCallback(callback);
        	 }
         }
         return (Item)bitmap;
	}
}
