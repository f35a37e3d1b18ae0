/*
 * Holds a grid cell's image view and is stored as the cell's tag by EmojiGridAdapter.getView.
 */
package com.melmelia.sgl.adapter;

import android.widget.ImageView;

/**
 * 表情GridView的ViewHolder
 */
final class EmojiViewHolder {

	final EmojiGridAdapter adapter;
	ImageView imageView;

	EmojiViewHolder(EmojiGridAdapter adapter) {
		this.adapter = adapter;
	}

}
