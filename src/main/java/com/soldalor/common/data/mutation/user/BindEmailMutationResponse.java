/*
 * Reply to BindEmailMutation that echoes the email and its NameCard.IdStatus. The constructor
 * copies the mutation's sequence id so the reply can be matched to its request.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.mutation.BaseMutationResponse;

public class BindEmailMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private String email;
	private NameCard.IdStatus status;

	BindEmailMutationResponse() {
	}

	/**
	 * Reads getSequenceId from the mutation, so a null mutation throws NullPointerException before
	 * any field is set.
	 */
	public BindEmailMutationResponse(BindEmailMutation mutation, String email,
			NameCard.IdStatus status) {
		super(mutation.getSequenceId());

		this.email = email;
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public NameCard.IdStatus getStatus() {
		return status;
	}
}
