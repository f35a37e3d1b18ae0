/*
 * Checks the reply box before sending: null or empty text shows the empty warning, more than 3000
 * characters shows the exceed warning, and only lengths 1 to 3000 call sendReply with the text.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;

final class TopicSendReplyClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicSendReplyClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.replyEditText.getText() == null) {
			activity.showWarning(R.string.empty_warning);
		} else {
			int length = activity.replyEditText.getText().length();
			// A length of exactly 3000 still sends; 3001 is the first length refused.
			if (length > 3000) {
				activity.showWarning(R.string.exceed_warning);
			} else if (length > 0) {
				activity.sendReply(activity.replyEditText.getText().toString());
			} else {
				activity.showWarning(R.string.empty_warning);
			}
		}
	}

}
