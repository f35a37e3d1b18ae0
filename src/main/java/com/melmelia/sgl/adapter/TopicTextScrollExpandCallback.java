/*
 * Tap callback for a topic's text. It resets the TextView's scroll to the origin and then passes
 * the same message to the owning StreamAdapter's openTopicDetail, with no checks of its own.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.SimpleClickListener;

final class TopicTextScrollExpandCallback implements SimpleClickListener {
	
	final StreamAdapter owner;
	private final TextView textView;
	private final TopicMessageObject message;
	
	TopicTextScrollExpandCallback(StreamAdapter owner, TextView textView, TopicMessageObject message) {
		this.owner = owner;
		this.textView = textView;
		this.message = message;
	}

	@Override
	public final void onTriggered() {
		// Reset the text scroll position, then open the message's topic.
		this.textView.scrollTo(0, 0);
		this.owner.openTopicDetail(this.message);
	}

}
