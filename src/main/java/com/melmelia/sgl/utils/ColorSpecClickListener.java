/*
 * Callback that ColorSpecClickSpan runs when its coloured text is clicked.
 */
package com.melmelia.sgl.utils;

/**
 * 自定义颜色
 * <p>
 */
public interface ColorSpecClickListener {
	public void onTriggered();
}
