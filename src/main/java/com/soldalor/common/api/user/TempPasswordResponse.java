/*
 * Answers a temporary-password request in one of two shapes: a flag saying an invitation is
 * needed, or a new verification code pair. Each static factory fills one shape and leaves the
 * other at its defaults.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class TempPasswordResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the flag is set; both code fields stay null, so check isInvitationRequired first.
	 */
	public static TempPasswordResponse invitationRequired() {
		TempPasswordResponse response = new TempPasswordResponse();
		response.invitationRequired = true;
		return response;
	}

	/**
	 * invitationRequired stays false. The byte array is kept as the same reference that was passed
	 * in.
	 */
	public static TempPasswordResponse newVerificationCode(byte[] md5VerificationCode, String deviceVerificationCode) {
		TempPasswordResponse response = new TempPasswordResponse();
		response.md5VerificationCode = md5VerificationCode;
		response.deviceVerificationCode = deviceVerificationCode;
		return response;
	}

	private String deviceVerificationCode;

	/**
	 * Returned by its getter as the same array that was stored, with no copy.
	 */
	private byte[] md5VerificationCode;

	private boolean invitationRequired;

	TempPasswordResponse() {

	}

	public String getDeviceVerificationCode() {
		return deviceVerificationCode;
	}

	public byte[] getMd5VerificationCode() {
		return md5VerificationCode;
	}

	public boolean isInvitationRequired() {
		return invitationRequired;
	}

}
