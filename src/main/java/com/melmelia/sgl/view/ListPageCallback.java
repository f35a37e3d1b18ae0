/*
 * Single-method callback; UpdatableListScrollListener passes it the list's scroll state, not a
 * page index.
 */
package com.melmelia.sgl.view;

public interface ListPageCallback {
	
	void onPageChanged(int pageIndex);

}
