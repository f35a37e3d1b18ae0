/*
 * Edits the reply box from the emoji keyboard: a chosen emoji is inserted at the cursor, and
 * delete removes the emoji or single character just before the cursor.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.adapter.EmojiItem;
import com.melmelia.sgl.adapter.EmojiSelectionListener;
import com.melmelia.sgl.utils.EmojiHelper;

final class TopicEmojiInputListener implements EmojiSelectionListener {

	final TopicDetailActivity activity;
	
	TopicEmojiInputListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEmojiClick(EmojiItem emoji) {
		final int location = activity.replyEditText.getSelectionStart();
		final String emojiStr = EmojiHelper.codePointToString(emoji.code);				
		// Emojis whose code yields a null or empty string are skipped, leaving the text and focus
		// unchanged.
		if (emojiStr != null && emojiStr.length() != 0) {
			activity.replyEditText.getText().insert(location, emojiStr);
			activity.replyEditText.requestFocus();
		}	
	}

	@Override
	public void onDeleteClick() {
		int end = activity.replyEditText.getSelectionStart();
		String begin = activity.replyEditText.getText().toString().substring(0, end);
		int lastEmoji = EmojiHelper.lastEmojiLength(begin);
		int start = 0;
		// Remove a whole emoji if one ends at the cursor, else one character.
		if (lastEmoji != 0) {
			start = end - lastEmoji;
		} else {
			start = end - 1;
		}
		// For example, cursor 5 with a 2-character emoji before it deletes 3 to 5; cursor 0 with
		// no emoji gives start -1, clamped to 0, so delete(0, 0) removes nothing.
		if (start < 0) {
			start = 0;
		}
		
		activity.replyEditText.getText().delete(start, end);
	}

}
