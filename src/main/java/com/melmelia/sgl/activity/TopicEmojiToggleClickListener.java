/*
 * Toggles the emoji keyboard on the topic detail screen: a visible keyboard is hidden, otherwise
 * it is shown.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class TopicEmojiToggleClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicEmojiToggleClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.emojiKeyboard.getVisibility() == View.VISIBLE) {
			activity.emojiKeyboard.setVisibility(View.GONE);
		} else {
			// While pendingSlideBack is set, hideKeyboard is called on the reply box first and the
			// emoji keyboard appears 150 ms later through TopicEmojiShowRunnable.
			if (activity.pendingSlideBack) {
				activity.hideKeyboard(activity.replyEditText);
				activity.emojiKeyboard.postDelayed(new TopicEmojiShowRunnable(this), 150L);
			} else {
				activity.emojiKeyboard.setVisibility(View.VISIBLE);
			}
		}
	}

}
