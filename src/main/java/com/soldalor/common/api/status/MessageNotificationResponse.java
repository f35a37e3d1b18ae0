/*
 * Holds a list of message notifications plus the first and last ids they span, and gives the
 * parent response type their embedded message details as one flat list.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.message.WithMessageDetailsNoListResponse;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationResponse extends WithMessageDetailsNoListResponse {

	private static final long serialVersionUID = 1L;
	private List<MessageNotification> notifications;
	private MessageId firstId;
	private MessageId lastId;

	MessageNotificationResponse() {
	}

	/**
	 * Used when there is nothing new: both bounds are set to the caller's last sync id and the
	 * notification list stays null.
	 */
	public MessageNotificationResponse(MessageId lastSyncId) {
		this.firstId = lastSyncId;
		this.lastId = lastSyncId;
	}

	public MessageNotificationResponse(List<MessageNotification> notifications) {
		// A null or empty list leaves notifications, firstId and lastId all null. Otherwise the
		// bounds come from getLastId of the first and last entries; with three notifications, for
		// example, firstId comes from index 0 and lastId from index 2.
		if (notifications != null && !notifications.isEmpty()) {
			this.notifications = notifications;
			firstId = notifications.get(0).getLastId();
			lastId = notifications.get(notifications.size() - 1).getLastId();
		}
	}

	public MessageId getFirstId() {
		return firstId;
	}

	public MessageId getLastId() {
		return lastId;
	}

	@Override
	public List<MessageDetail> getMessageDetails() {
		// Builds a new list on every call and skips notifications that have no detail. It returns
		// an empty list, not null, when there are no notifications.
		List<MessageDetail> messageDetails = new ArrayList<MessageDetail>();
		if (notifications != null && !notifications.isEmpty()) {
			for (MessageNotification notification : notifications) {
				if (notification.getMessageDetail() != null) {
					messageDetails.add(notification.getMessageDetail());
				}
			}
		}
		return messageDetails;
	}

	public List<MessageNotification> getNotifications() {
		return notifications;
	}
}
