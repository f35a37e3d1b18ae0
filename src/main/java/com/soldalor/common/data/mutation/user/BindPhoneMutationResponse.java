/*
 * Reply to BindPhoneMutation that holds the request's sequence id, copied from the mutation,
 * together with a ReturnCode chosen by whoever builds the reply.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.mutation.BaseMutationResponse;

public class BindPhoneMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private ReturnCode returnCode;

	BindPhoneMutationResponse() {
	}

	public BindPhoneMutationResponse(BindPhoneMutation mutation,
			ReturnCode returnCode) {
		super(mutation.getSequenceId());
		
		this.returnCode = returnCode;
	}

	public ReturnCode getReturnCode() {
		return returnCode;
	}

	/**
	 * Codes a bind-phone reply can carry. All three constants name a rejection, and none of them
	 * means success.
	 */
	public enum ReturnCode {
		/**
		 * The phone is already used by another user
		 */
		ALREADY_REGISTERED,
		INVALID_PHONE, INVALID_PASSCODE;
	}
}
