package com.melmelia.sgl.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 指定颜色、无下划线的可点击文本
 * <p>
 */
public final class ColorSpecClickSpan extends ClickableSpan {
	/**
	 * The constructor always overwrites this default with its color argument, an ARGB int.
	 */
	private int color = 0xFF666666;
	private ColorSpecClickListener listener = null;

	/**
	 * 创建可点击对象
	 * 
	 * @param type 点击监听
	 * @param color 文字颜色
	 */
	public ColorSpecClickSpan(ColorSpecClickListener type, int color) {
		listener = type;
		this.color = color;
	}

	/**
	 * 点击事件
	 * 
	 * @param widget 被点击的view
	 */
	@Override
	public final void onClick(View widget) {
		if (listener != null) {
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
		// Only the color changes; without super there is no underline.
		ds.setColor(color);
	}
}
