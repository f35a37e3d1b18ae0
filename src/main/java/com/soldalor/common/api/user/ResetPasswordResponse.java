/*
 * Reports how a password reset was handled, either by email, by SMS, or with the user id rejected,
 * as one enum value.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class ResetPasswordResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;

	public enum ReturnCode {
		RESET_BY_EMAIL,
		RESET_BY_SMS,
		WRONG_USERID;
	}
	
	private ReturnCode returnCode;
	
	/**
	 * Leaves returnCode null; callers outside the package must pass a code.
	 */
	ResetPasswordResponse() {
		
	}
	
	public ResetPasswordResponse(ReturnCode returnCode) {
		this.returnCode = returnCode;
	}
	
	public ReturnCode getReturnCode() {
		return returnCode;
	}

}
