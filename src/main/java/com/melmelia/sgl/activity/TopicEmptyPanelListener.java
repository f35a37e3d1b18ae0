/*
 * Gives the topic detail screen a list load callback whose start and end events both do nothing.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.view.ListLoadCallback;

final class TopicEmptyPanelListener implements ListLoadCallback {

	final TopicDetailActivity activity;
	
	TopicEmptyPanelListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadEnd() {
		// Do nothing.
	}

	@Override
	public void onLoadStart() {
		// Do nothing.
	}

}
