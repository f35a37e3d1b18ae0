/*
 * Callback that receives a search string through its single method.
 */
package com.melmelia.sgl.view;

public interface SearchTextCallback {
	
	void onTextSubmit(String text);

}
