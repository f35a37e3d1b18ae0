/*
 * Reply to UnbindPhoneMutation that carries the request's sequence id, copied from the mutation in
 * the constructor, and an existingPhone value chosen by the caller.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.mutation.BaseMutationResponse;

public class UnbindPhoneMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private PhoneNumber existingPhone;

	UnbindPhoneMutationResponse() {
	}

	public UnbindPhoneMutationResponse(UnbindPhoneMutation mutation,
			PhoneNumber existingPhone) {
		super(mutation.getSequenceId());

		this.existingPhone = existingPhone;
	}

	public PhoneNumber getExistingPhone() {
		return existingPhone;
	}
}
