/*
 * Request parameter with no fields that selects GetIMayKnowThread to run.
 */
package com.melmelia.sgl.request;

public class GetIMayKnowParam extends RequestParam {
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetIMayKnowThread.class;
	}
}
