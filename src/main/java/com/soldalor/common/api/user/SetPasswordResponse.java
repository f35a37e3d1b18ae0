/*
 * Returns the outcome of a password change as a LoginReturnCode.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class SetPasswordResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The same enum type as login results, so callers can handle both outcomes alike.
	 */
	private LoginReturnCode returnCode;

	SetPasswordResponse() {

	}

	public SetPasswordResponse(LoginReturnCode returnCode) {
		this.returnCode = returnCode;
	}
	
	public LoginReturnCode getReturnCode() {
		return returnCode;
	}

}
