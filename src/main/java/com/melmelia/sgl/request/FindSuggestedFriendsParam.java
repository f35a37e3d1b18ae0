/*
 * Request parameter with no fields of its own that only routes to FindSuggestedFriendsThread.
 */
package com.melmelia.sgl.request;

public class FindSuggestedFriendsParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		
		return FindSuggestedFriendsThread.class;
	}
}
