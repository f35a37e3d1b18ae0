/*
 * Callback that SimpleClickSpan runs on a click when one is set.
 */
package com.melmelia.sgl.utils;

/**
 * SimpleClickSpan接口
 * <p>
 */
public interface SimpleClickListener {
	public void onTriggered();
}
