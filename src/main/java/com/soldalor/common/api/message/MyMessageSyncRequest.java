/*
 * Sync request for the caller's own messages. Range and size go through the base class setters,
 * and a wall flag, false by default, is added here.
 */
package com.soldalor.common.api.message;

public class MyMessageSyncRequest extends BaseMessageSyncRequest {
	private static final long serialVersionUID = 1L;

	MyMessageSyncRequest() {
	}

	private boolean fetchWall;

	public MyMessageSyncRequest (MessageRange fetchMessageRange, int fetchSize) {
		setFetchMessageRange(fetchMessageRange);
		setFetchSize(fetchSize);
	}

	public boolean isFetchWall() {
		return fetchWall;
	}

	public void setFetchWall(boolean fetchWall) {
		this.fetchWall = fetchWall;
	}
}
