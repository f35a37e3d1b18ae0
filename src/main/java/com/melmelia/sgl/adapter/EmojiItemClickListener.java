/*
 * Turns a grid tap into a callback on the adapter's selection listener. An emoji cell is reported
 * only if its code is in EmojiHelper.singleEmojis, the same test getView uses to draw it. A delete
 * cell calls onDeleteClick, and a placeholder cell does nothing.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.melmelia.sgl.utils.EmojiHelper;

/**
 * gridView 的item点击事件监听器
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

	final EmojiGridAdapter adapter;

	EmojiItemClickListener(EmojiGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// When no listener is set, taps are dropped.
		if ((position >= 0) && (adapter.listener != null)) {
			GridItem item = adapter.items.get(position);
			if (item instanceof EmojiItem) {
				int code = ((EmojiItem) item).code;
				if (EmojiHelper.singleEmojis.containsKey(code)) {
					adapter.listener.onEmojiClick((EmojiItem) item);
				}
			} else if (item instanceof PlaceholderItem) {
				// 占位置
			} else if (item instanceof DeleteButtonItem) {
				adapter.listener.onDeleteClick();
			}
		}
	}

}
