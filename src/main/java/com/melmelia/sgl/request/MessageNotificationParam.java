/*
 * Names MessageNotificationThread as its runner and carries which page to fetch.
 */
package com.melmelia.sgl.request;

public class MessageNotificationParam extends RequestParam {
	public MsgGetType mGetType;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return MessageNotificationThread.class;
	}
}
