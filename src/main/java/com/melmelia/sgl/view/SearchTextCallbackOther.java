/*
 * Separate type with the same onTextSubmit signature as SearchTextCallback, and not related to it.
 */
package com.melmelia.sgl.view;

public interface SearchTextCallbackOther {
	
	void onTextSubmit(String text);

}
