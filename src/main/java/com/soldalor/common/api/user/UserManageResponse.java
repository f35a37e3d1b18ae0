/*
 * Returns one response per mutation sent in a UserManageRequest. Two deprecated fields, a name
 * card and an email-to-status map, can still be filled through setters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.NameCard.IdStatus;
import com.soldalor.common.data.mutation.BaseMutationResponse;

import java.util.List;
import java.util.Map;

public class UserManageResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;
	
	private List<BaseMutationResponse> mutationResponses;
	
	@Deprecated
	private NameCard nameCard;
	
	@Deprecated
	private Map<String, IdStatus> emailMapping;

	UserManageResponse() {
		
	}

	/**
	 * Sets only mutationResponses; the deprecated fields stay null unless their setters are
	 * called.
	 */
	public UserManageResponse(List<BaseMutationResponse> mutationResponses) {
		this.mutationResponses = mutationResponses;
	}
	
	public List<BaseMutationResponse> getMutationResponses() {
		return mutationResponses;
	}
	
	/**
	 * No getter exists in this class, so the value is reached only through serialization of the
	 * object.
	 */
	@Deprecated
	public void setEmailMapping(Map<String, IdStatus> emailMapping) {
		this.emailMapping = emailMapping;
	}
	
	@Deprecated
	public void setNameCard(NameCard nameCard) {
		this.nameCard = nameCard;
	}
	
}
