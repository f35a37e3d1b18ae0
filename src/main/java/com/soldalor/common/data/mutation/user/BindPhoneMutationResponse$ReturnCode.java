package com.soldalor.common.data.mutation.user;

public enum BindPhoneMutationResponse$ReturnCode {
	/**
	 * The phone is already used by another user
	 */
	ALREADY_REGISTERED,
	/**
	 * Further outcomes a phone bind can report.
	 */
	INVALID_PHONE, INVALID_PASSCODE;
}
