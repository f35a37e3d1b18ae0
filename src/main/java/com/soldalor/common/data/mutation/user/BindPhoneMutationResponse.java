package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.mutation.BaseMutationResponse;

public class BindPhoneMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private BindPhoneMutationResponse$ReturnCode returnCode;

	BindPhoneMutationResponse() {
	}

	/**
	 * The reply takes its sequence id from mutation. returnCode is stored as given, with no check.
	 */
	public BindPhoneMutationResponse(BindPhoneMutation mutation,
			BindPhoneMutationResponse$ReturnCode returnCode) {
		super(mutation.getSequenceId());
		
		this.returnCode = returnCode;
	}

	public BindPhoneMutationResponse$ReturnCode getReturnCode() {
		return returnCode;
	}
}
