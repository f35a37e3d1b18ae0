/*
 * Returns the result of a registration: the stored name card and the device id, plus a session id,
 * a message sync result, stories and a notification flag. The constructor sets only the card and
 * the device id, and the rest are filled through setters. getIfriendId derives the user id from
 * the card rather than storing it.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.data.DeviceId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;

import java.util.List;

public class RegistrationResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private NameCard nameCard;

	private DeviceId deviceId;
	
	private String sessionId;
	
	private MyMessageSyncResponse messageSyncResponse;
	
	private List<Story> stories;
	
	private boolean hasNotification;
	
	public RegistrationResponse() {
		
	}

	/**
	 * Leaves sessionId, messageSyncResponse and stories null and hasNotification false until their
	 * setters are called.
	 */
	public RegistrationResponse(NameCard nameCard, DeviceId deviceId) {
		this.nameCard = nameCard;
		this.deviceId = deviceId;
	}

	public DeviceId getDeviceId() {
		return deviceId;
	}
	
	/**
	 * Not stored separately; it is read from the name card, so it throws NullPointerException on
	 * an instance made with the no-arg constructor.
	 */
	public IfriendId getIfriendId() {
		return nameCard.getId();
	}
	
	public MyMessageSyncResponse getMyMessageSyncResponse() {
		return messageSyncResponse;
	}

	public NameCard getNameCard() {
		return nameCard;
	}

	public String getSessionId() {
		return sessionId;
	}
	
	public List<Story> getStories() {
		return stories;
	}
	
	public boolean hasNotification() {
		return hasNotification;
	}

	public void setHasNotification(boolean hasNotification) {
		this.hasNotification = hasNotification;
	}

	public void setMyMessageSyncResponse(MyMessageSyncResponse messageSyncResponse) {
		this.messageSyncResponse = messageSyncResponse;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStories(List<Story> stories) {
		this.stories = stories;
	}

}
