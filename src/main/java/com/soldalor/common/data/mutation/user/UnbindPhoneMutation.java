/*
 * Requests detaching a phone number from the user, reports type REMOVE and is answered by
 * UnbindPhoneMutationResponse. Unlike BindPhoneMutation, it carries no codes, and the constructor
 * does not run validate. Only the phone's presence is checked, and only when validate is called.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.mutation.BaseMutation;

public class UnbindPhoneMutation extends BaseUserMutation implements
		BaseMutation.WithResponse<UnbindPhoneMutationResponse> {
	private static final long serialVersionUID = 1L;

	private PhoneNumber phone;

	UnbindPhoneMutation() {
	}

	public UnbindPhoneMutation(PhoneNumber phone) {
		super();

		this.phone = phone;

	}

	public PhoneNumber getPhone() {
		return phone;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.REMOVE;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("phone", phone);
	}

}
