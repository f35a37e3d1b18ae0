/*
 * Two-method callback, one called at the start and one at the end of a list load.
 */
package com.melmelia.sgl.view;

public interface ListLoadCallback {
	
	void onLoadStart();
	
	void onLoadEnd();

}
