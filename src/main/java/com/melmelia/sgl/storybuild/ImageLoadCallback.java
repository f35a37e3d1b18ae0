/*
 * Receives the result of an asynchronous image load along with the path it was requested for.
 */
package com.melmelia.sgl.storybuild;

public interface ImageLoadCallback<T>
{
	public void onImageLoaded(String path, T result);
}
