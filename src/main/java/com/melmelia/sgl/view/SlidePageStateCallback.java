/*
 * Callback that receives a scroll state and a flag for whether the view is at its beginning.
 */
package com.melmelia.sgl.view;

public interface SlidePageStateCallback {
	
	void onPageStateChanged(int scrollState, boolean atBeginning);

}
