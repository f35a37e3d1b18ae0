/*
 * Carries no data; it only selects MutationFetchThread to run the request.
 */
package com.melmelia.sgl.request;

public class MutationFetchParam extends RequestParam {

	public MutationFetchParam() {

	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return MutationFetchThread.class;
	}
}
