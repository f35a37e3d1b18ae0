/*
 * Asks for a password reset for a user id, and is marked so that it needs no prior authentication.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;

@NoAuth
public class ResetPasswordRequest extends ApiRequest {
	
	private static final long serialVersionUID = 1L;
	
	private String userId;
	
	/**
	 * Package-private no-arg constructor; the public one is the way to supply a userId.
	 */
	ResetPasswordRequest() {
		
	}
	
	public ResetPasswordRequest(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

}
