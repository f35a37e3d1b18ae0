/*
 * Request parameter with no fields that selects FullFetchThread to run.
 */
package com.melmelia.sgl.request;

public class FullFetchParam extends RequestParam {
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return FullFetchThread.class;
	}
}
