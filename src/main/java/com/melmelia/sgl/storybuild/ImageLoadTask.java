/*
 * Decodes one image path in the background through ImageLoader.decodeBitmap. When it finishes, it
 * removes itself from the loader's pending map and notifies every callback registered for that
 * path, so views that join through addCallback share one decode.
 */
package com.melmelia.sgl.storybuild;

import android.os.AsyncTask;

import com.melmelia.sgl.utils.AppUtil;

import java.util.ArrayList;

final class ImageLoadTask<Item> extends AsyncTask
    {
    	final ImageLoader loader;
    	private String path = null;
    	private ImageSize size = null;
    	private ArrayList<ImageLoadCallback<Item>> callbacks = null;
    	private Item result = null;
    	
    	public ImageLoadTask(ImageLoader loader, String path, ImageSize size, ImageLoadCallback<Item> callback) {
    		super();
    		this.loader   = loader;
    		this.size     = size;
    		this.path     = path;
    		this.callbacks = new ArrayList<ImageLoadCallback<Item>>();
    		this.callbacks.add(callback);
    	}
    	
    	private Void loadInBackground() {
    		// The decode is skipped when storage is unavailable or free space is not above 10240,
    		// and exceptions are printed and swallowed. In either case the callbacks get a null
    		// result.
    		if (AppUtil.isStorageAvailable() && (AppUtil.getAvailableSpace() > 10240)) {
    			try {
    				result = (Item) loader.decodeBitmap(this.path, this.size);
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    		return null;
        }
    	
    	public final void addCallback(ImageLoadCallback<Item> callback) {
    		// A callback already in the list is not added again, so it is notified once per load.
    		if (!this.callbacks.contains(callback)) this.callbacks.add(callback);
    	}
    	 
    	@Override
    	protected final Object doInBackground(Object... params) {
            return loadInBackground();
        }
    	@Override
    	protected final void onPostExecute(Object result) {
    		super.onPostExecute((Void) result);
    		// Removing the entry first lets a later request for the same path start a new task.
    		this.loader.pendingTasks.remove(this.path);
    		for (ImageLoadCallback<Item> callback : this.callbacks)
     		{
    			callback.onImageLoaded(this.path, this.result);
    		}
    		this.callbacks.clear();
    	}
    	@Override
    	protected final void onPreExecute() {
    		super.onPreExecute();
        }
    }
