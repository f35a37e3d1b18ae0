/*
 * Callback interface with a single postLoad hook that takes and returns nothing.
 */
package com.soldalor.common.data;

public interface PostLoad {

	void postLoad();
}
