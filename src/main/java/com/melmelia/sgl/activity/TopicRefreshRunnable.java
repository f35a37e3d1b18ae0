/*
 * Selects page 1 of the topic detail screen's slide page view when run.
 */
package com.melmelia.sgl.activity;

final class TopicRefreshRunnable implements Runnable {

	final TopicDetailActivity activity;
	
	TopicRefreshRunnable(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.slidePageView.selectPage(1, false);		
	}

}
