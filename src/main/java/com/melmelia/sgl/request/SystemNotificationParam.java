/*
 * Parameter with no fields; it only selects SystemNotificationThread.
 */
package com.melmelia.sgl.request;

public class SystemNotificationParam extends RequestParam{

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return SystemNotificationThread.class;
	}

}
