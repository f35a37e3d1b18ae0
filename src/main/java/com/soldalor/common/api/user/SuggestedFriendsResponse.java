/*
 * Holds the list of friend suggestions returned for a SuggestedFriendsRequest.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

import java.util.List;

public class SuggestedFriendsResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;
	
	private List<UserSuggestionEntry> suggestionEntries;
	
	SuggestedFriendsResponse() {
		
	}
	
	/**
	 * Stores the list reference as given; the list is not checked for null or for its contents.
	 */
	public SuggestedFriendsResponse(List<UserSuggestionEntry> suggestionEntries) {
		this.suggestionEntries = suggestionEntries;
	}

	public List<UserSuggestionEntry> getSuggestionEntries() {
		return suggestionEntries;
	}

}
