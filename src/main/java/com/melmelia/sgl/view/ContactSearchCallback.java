/*
 * Callback that receives search text as a single string.
 */
package com.melmelia.sgl.view;

public interface ContactSearchCallback {
	
	void onTextSubmit(String text);

}
