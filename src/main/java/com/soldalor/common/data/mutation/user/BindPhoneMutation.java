/*
 * Requests binding a phone number and carries a verification code and a device verification code.
 * It reports type ADD and expects BindPhoneMutationResponse. Its public constructor calls
 * validate, which most other mutations here leave to the caller.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.mutation.BaseMutation;

public class BindPhoneMutation extends BaseUserMutation implements BaseMutation.WithResponse<BindPhoneMutationResponse> {
	private static final long serialVersionUID = 1L;

	private PhoneNumber phone;
	private String verificationCode;
	private String deviceVerificationCode;

	BindPhoneMutation() {
	}

	public BindPhoneMutation(PhoneNumber phone, String verificationCode,
			String deviceVerificationCode) {
		this.phone = phone;
		this.verificationCode = verificationCode;
		this.deviceVerificationCode = deviceVerificationCode;

		// Runs only after all three fields are assigned, since an earlier call would check null
		// fields. The package-private constructor skips this check entirely.
		validate();
	}

	public String getDeviceVerificationCode() {
		return deviceVerificationCode;
	}

	public PhoneNumber getPhone() {
		return phone;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("phone", phone);
		Asserts.assertNotNull("verificationCode", verificationCode);
		Asserts.assertNotNull("deviceVerificationCode", deviceVerificationCode);
	}

}
