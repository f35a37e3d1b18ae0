/*
 * Parameter with no data that only selects WhoInMyContactThread.
 */
package com.melmelia.sgl.request;

public class WhoInMyContactParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return WhoInMyContactThread.class;
	}

}
