/*
 * Stores the phone number, device verification code and user-entered verification code that
 * CheckVerificationCodeThread sends. check sets all three together, and the getters return them
 * unchanged.
 */
package com.melmelia.sgl.request;

public class CheckVerificationCodeParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {

		return CheckVerificationCodeThread.class;
	}

	/*
	 * Methods
	 */

	public void check(String phoneNumber, String deviceVerificationCode, String verificationCode) {
		
		mPhoneNumber = phoneNumber;
		mDeviceVerificationCode = deviceVerificationCode;
		mVerificationCode = verificationCode;
	}

	public String getDeviceVerificationCode() {
		
		return mDeviceVerificationCode;
	}

	public String getPhoneNumber() {
		
		return mPhoneNumber;
	}

	public String getVerificationCode() {

		return mVerificationCode;
	}

	/*
	 * Properties
	 */

	private String mDeviceVerificationCode;
	private String mPhoneNumber;
	private String mVerificationCode;
}
