/*
 * Requests detaching an email from the user, reports type REMOVE and is answered by
 * UnbindEmailMutationResponse. validate requires the email to be non-null.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.mutation.BaseMutation;

public class UnbindEmailMutation extends BaseUserMutation implements
		BaseMutation.WithResponse<UnbindEmailMutationResponse> {
	private static final long serialVersionUID = 1L;

	private String email;

	UnbindEmailMutation() {
	}

	public UnbindEmailMutation(String email) {
		super();

		this.email = email;

	}

	public String getEmail() {
		return email;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.REMOVE;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("email", email);
	}

}
