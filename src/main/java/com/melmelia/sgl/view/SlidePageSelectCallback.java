/*
 * Same onPageSelected signature as SlidePageIndexCallback, declared as a separate type.
 */
package com.melmelia.sgl.view;

public interface SlidePageSelectCallback {
	
	void onPageSelected(int pageIndex);

}
