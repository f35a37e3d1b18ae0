/*
 * Returns user search hits and whether more results exist. The constructor checks the list's
 * element type before storing anything.
 */
package com.soldalor.common.api.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendEntry;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;

public class UserSearchResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;

	private List<IfriendEntry> entries;

	private boolean hasMore;
	
	UserSearchResponse() {
		
	}

	public UserSearchResponse(List<IfriendEntry> entries, boolean hasMore) {
		// checkArgument throws IllegalArgumentException when the check is false, so no response is
		// built from a rejected list.
		Preconditions.checkArgument(CollectionUtil.isOnlyContains(entries, IfriendEntry.class));
		this.entries = entries;
		this.hasMore = hasMore;
	}
	
	public List<IfriendEntry> getIfriendEntries() {
		return entries;
	}
	
	/**
	 * Set once by the constructor, with no setter.
	 */
	public boolean isHasMore() {
		return hasMore;
	}
	
}
