/*
 * Reply to UnbindEmailMutation that carries the request's sequence id and an existingEmail value
 * supplied by whoever builds the reply.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.mutation.BaseMutationResponse;

public class UnbindEmailMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private String existingEmail;

	UnbindEmailMutationResponse() {
	}

	public UnbindEmailMutationResponse(UnbindEmailMutation mutation,
			String existingEmail) {
		super(mutation.getSequenceId());

		this.existingEmail = existingEmail;
	}

	public String getExistingEmail() {
		return existingEmail;
	}
}
