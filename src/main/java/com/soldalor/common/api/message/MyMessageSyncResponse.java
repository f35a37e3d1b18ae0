/*
 * Sync response for the caller's own messages. It adds to the base response an IfriendCounter,
 * exposed through the base class's WithIfriendCounter interface, and a list of wall viewer ids.
 * Both fields start null and are set only through setters.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;

import java.util.List;

public class MyMessageSyncResponse extends BaseMessageSyncResponse implements BaseMessageSyncResponse.WithIfriendCounter {
	private static final long serialVersionUID = 1L;

	private IfriendCounter ifriendCounter;
	private List<IfriendId> wallViewers;

	@Override
	public IfriendCounter getIfriendCounter() {
		return ifriendCounter;
	}

	public List<IfriendId> getWallViewers() {
		return wallViewers;
	}

	@Override
	public void setIfriendCounter(IfriendCounter ifriendCounter) {
		this.ifriendCounter = ifriendCounter;
	}

	public void setWallViewers(List<IfriendId> wallViewers) {
		this.wallViewers = wallViewers;
	}
}
