/*
 * Returns a page of notifications together with the message id to pass as lastId in the next
 * UserNotificationRequest. Both fields are set through setters after construction.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.UserNotification;

import java.util.List;

public class UserNotificationResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setLastId is called, as the class has only the implicit no-arg constructor.
	 */
	private MessageId lastId;
	
	private List<UserNotification> notifications;
	
	public MessageId getLastId() {
		return lastId;
	}
	
	public List<UserNotification> getNotifications() {
		return notifications;
	}

	public void setLastId(MessageId lastId) {
		this.lastId = lastId;
	}
	
	public void setNotifications(List<UserNotification> notifications) {
		this.notifications = notifications;
	}
	
}
