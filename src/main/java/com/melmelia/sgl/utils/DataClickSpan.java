package com.melmelia.sgl.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melmelia.sgl.manager.ContentMarker;

/**
 * 带数据、无下划线的可点击文本
 * <p>
 */
public final class DataClickSpan extends ClickableSpan {
	/**
	 * Stores the listener and the ContentMarker passed in. Drawing leaves the text's color as it
	 * is, with no underline.
	 */
	private DataClickListener listener = null;
	private ContentMarker data = null;
	
	/**
	 * 创建可点击对象
	 * 
	 * @param type 点击监听
	 * @param data 关联数据
	 */
	public DataClickSpan(DataClickListener type, ContentMarker data) {
		listener = type;
		this.data = data;
	}

	/**
	 * 点击事件，目前不做任何处理
	 * 
	 * @param widget 被点击的view
	 */
	@Override
	public final void onClick(View widget) {
		if(listener != null) {
		}
	}

	/**
	 * 修改绘制状态
	 * 
	 * @param ds 绘制对象
	 */
    @Override
    public final void updateDrawState(TextPaint ds) {
        // 不修改绘制状态，因此没有下划线
    }
}
