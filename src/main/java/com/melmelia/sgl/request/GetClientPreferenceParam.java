/*
 * Request parameter with no fields that selects GetClientPreferenceThread to run.
 */
package com.melmelia.sgl.request;

public class GetClientPreferenceParam extends RequestParam{
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetClientPreferenceThread.class;
	}
}
