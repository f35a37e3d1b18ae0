package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.SimpleClickListener;

/**
 * Opens the topic of the message captured at construction once the click is triggered.
 */
final class TopicMessageCallback implements SimpleClickListener {
	private final TopicMessageObject message;
    final StreamAdapter adapter;

	TopicMessageCallback(
	        final StreamAdapter adapter,
			final TopicMessageObject m) {
		this.adapter = adapter;
		message = m;
	}

	@Override
	public final void onTriggered() {
		adapter.openTopicDetail(message);
	}
}
