package com.melmelia.sgl.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 带固定颜色、无下划线的可点击文本
 * <p>
 */
public final class ColorClickSpan extends ClickableSpan {
	/**
	 * Always this fixed color; the constructor sets the same value and nothing else changes it.
	 */
	private int color = 0xFFD34419;
	private ColorClickListener listener = null;
	
	/**
	 * 创建可点击对象
	 * 
	 * @param type 点击监听
	 */
	public ColorClickSpan(ColorClickListener type) {
		listener = type;
		color = 0xFFD34419;
	}

	/**
	 * 点击事件
	 * 
	 * @param widget 被点击的view
	 */
	@Override
	public final void onClick(View widget) {
		if(listener != null) {
			listener.onTriggered();
		}
	}
	
	/**
	 * 修改绘制状态
	 * 
	 * @param ds 绘制对象
	 */
	@Override
	public final void updateDrawState(TextPaint ds) {
		// Skipping super leaves out the underline and the link color.
		ds.setColor(color);
	}
}
