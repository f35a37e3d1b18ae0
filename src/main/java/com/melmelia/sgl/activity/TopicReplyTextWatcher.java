/*
 * Reacts to each change in the reply box: emojis are reapplied to its text, a warning shows past
 * 3000 characters, and a placeholder reply row is kept in the list while the box holds text.
 */
package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.utils.EmojiHelper;

final class TopicReplyTextWatcher implements TextWatcher {

	final TopicDetailActivity activity;
	
	TopicReplyTextWatcher(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		EmojiHelper.applyEmojis(activity.replyEditText.getText());
		final int length = s.length();
		// Over the limit, warn only on every tenth character.
		if (length > 3000 && length%10 == 1) {
			activity.showWarning(R.string.exceed_warning);
		}
		if (length > 0) {
			// hasSendingReply keeps each keystroke from adding another placeholder when one is
			// already in the list.
			if (!activity.hasSendingReply()) {
				ReplyMessageObject reply = ReplyMessageObject.fillFakeReply();
				activity.replies.add(reply);
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			activity.removeSendingReply();
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Do nothing.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing.
	}

}
