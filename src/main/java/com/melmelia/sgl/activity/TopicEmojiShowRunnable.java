/*
 * Shows the topic screen's emoji keyboard; TopicEmojiToggleClickListener posts it 150 ms after
 * calling hideKeyboard on the reply box.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class TopicEmojiShowRunnable implements Runnable {

	final TopicEmojiToggleClickListener parent;
	
	TopicEmojiShowRunnable(TopicEmojiToggleClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.emojiKeyboard.setVisibility(View.VISIBLE);		
	}

}
