/*
 * Requests a page of user notifications that follows a given message id, with a page size
 * defaulting to 20.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.MessageId;

public class UserNotificationRequest extends ApiRequest {
	
	private static final long serialVersionUID = 1L;
	
	private MessageId lastId;
	
	/**
	 * Default page size when setSize is not called.
	 */
	private int size = 20;
	
	UserNotificationRequest() {
		
	}
	
	/**
	 * lastId is stored as given and may be null.
	 */
	public UserNotificationRequest(MessageId lastId) {
		this.lastId = lastId;
	}

	public MessageId getLastId() {
		return lastId;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
}
