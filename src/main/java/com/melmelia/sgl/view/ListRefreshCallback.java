/*
 * Single-method callback called to ask the implementer for a refresh.
 */
package com.melmelia.sgl.view;

public interface ListRefreshCallback {
	
	void onRefresh();

}
