/*
 * Callback that receives the new on or off state as a boolean.
 */
package com.melmelia.sgl.view;

public interface ToggleCallback {
	
	void onToggle(boolean on);

}
