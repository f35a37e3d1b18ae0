/*
 * Two-method callback notified on show events and on hide events.
 */
package com.melmelia.sgl.view;

public interface SlideMenuCallback {
	
	void onShow();
	
	void onHide();

}
