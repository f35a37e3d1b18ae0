/*
 * Changes a password, either by proving the old password or by presenting verification codes, and
 * is marked encryption-enforced. The two static factories set one route each, and validate()
 * checks that a new password and at least one proof are present.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

@EncryptionRequired(Type.ENFORCED)
public class SetPasswordRequest extends ApiRequest implements Validatable {

	private static final long serialVersionUID = 1L;

	/**
	 * Old-password route: verificationCode and deviceVerificationCode stay null.
	 */
	public static SetPasswordRequest setPassword(String oldPassword, String newPassword) {
		SetPasswordRequest request = new SetPasswordRequest();
		request.oldPassword = oldPassword;
		request.newPassword = newPassword;
		return request;
	}

	/**
	 * Code route: oldPassword stays null, and the device code travels next to the phone code.
	 */
	public static SetPasswordRequest setPasswordWithVerificationCode(String verificationCode, String deviceVerificationCode,
			String newPassword) {
		SetPasswordRequest request = new SetPasswordRequest();
		request.verificationCode = verificationCode;
		request.deviceVerificationCode = deviceVerificationCode;
		request.newPassword = newPassword;
		return request;
	}

	private String oldPassword;

	private String newPassword;

	private String verificationCode;

	private String deviceVerificationCode;

	SetPasswordRequest() {

	}

	public String getDeviceVerificationCode() {
		return deviceVerificationCode;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	/**
	 * Only the two password fields have setters; the verification codes are fixed by the factory
	 * used.
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * Passes when newPassword is set and either verificationCode or oldPassword is non-null.
	 * deviceVerificationCode is never checked, so the code route passes with it null.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("newPassword", newPassword);
		Asserts.assertNotAllNull("oldPassword or verification code", verificationCode, oldPassword);
	}

}
