package com.melmelia.sgl.request;

/**
 * Every RequestThread implements this; the threads shown leave it empty.
 */
public interface RequestCallBack {
	/**
	 * Execute the result of the request.
	 */
	public void executeResult();
}
