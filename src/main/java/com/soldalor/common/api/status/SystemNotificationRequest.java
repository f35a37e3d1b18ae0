/*
 * Asks for system notifications after the client's last sync id, which stays null until the setter
 * is called.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.MessageId;

public class SystemNotificationRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private MessageId lastSyncId;

	public MessageId getLastSyncId() {
		return lastSyncId;
	}

	public void setLastSyncId(MessageId lastSyncId) {
		this.lastSyncId = lastSyncId;
	}
}
