/*
 * Callback that receives the index of a newly selected page.
 */
package com.melmelia.sgl.view;

public interface SlidePageIndexCallback {
	
	void onPageSelected(int pageIndex);

}
