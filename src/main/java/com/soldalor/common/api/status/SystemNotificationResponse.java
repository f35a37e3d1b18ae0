/*
 * Returns system notifications together with a lastId cursor, or only the cursor when the list is
 * absent.
 */
package com.soldalor.common.api.status;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.SystemNotification;

import java.util.List;

public class SystemNotificationResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	private MessageId lastId;
	private List<SystemNotification> systemNotifications;

	SystemNotificationResponse() {
	}

	/**
	 * Used when there is nothing new: it echoes the caller's sync id and leaves the list null.
	 */
	public SystemNotificationResponse(MessageId lastSyncId) {
		this.lastId = lastSyncId;
	}

	public SystemNotificationResponse(List<SystemNotification> systemNotifications) {
		// A null list throws NullPointerException and an empty list throws
		// IllegalArgumentException. The cursor is taken from index 0, not from the end of the
		// list.
		Preconditions.checkArgument(!systemNotifications.isEmpty());
		this.systemNotifications = systemNotifications;
		lastId = systemNotifications.get(0).getId();
	}

	public MessageId getLastId() {
		return lastId;
	}

	public List<SystemNotification> getSystemNotifications() {
		return systemNotifications;
	}

}
