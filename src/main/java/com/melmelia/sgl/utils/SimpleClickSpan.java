package com.melmelia.sgl.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 无下划线的可点击文本
 * <p>
 */
public final class SimpleClickSpan extends ClickableSpan {
	/**
	 * May be null; then a click is ignored. Drawing is left to the surrounding text, so the span
	 * looks like plain text.
	 */
	private SimpleClickListener listener = null;
	
	/**
	 * 创建可点击对象
	 * 
	 * @param type 点击监听
	 */
	public SimpleClickSpan(SimpleClickListener type) {
		listener = type;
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
		// 不修改绘制状态，因此没有下划线和链接颜色
	}
}
