/*
 * Callback that ColorClickSpan runs when its text is clicked.
 */
package com.melmelia.sgl.utils;

/**
 * 自定义颜色
 * <p>
 */
public interface ColorClickListener {
	public void onTriggered();
}
