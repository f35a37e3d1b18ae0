/*
 * Carries the fetch direction, newest or older, for a notification request and routes it to
 * UserNotificationThread.
 */
package com.melmelia.sgl.request;

public class UserNotificationParam extends RequestParam {

	public MsgGetType mGetType;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UserNotificationThread.class;
	}
}
