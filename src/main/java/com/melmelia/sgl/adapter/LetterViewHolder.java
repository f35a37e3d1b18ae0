/*
 * Holds the letter text view of a separator row in SearchFriendAdapter.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

/**
 * 字母列表项的ViewHolder。
 */
final class LetterViewHolder {

	TextView letterView = null;

}
