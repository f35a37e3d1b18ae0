/*
 * Carries the credentials for one login, in one of three modes: phone and password, phone with SMS
 * and device codes, or a vendor account. It names LoginThread as the thread that runs it. The
 * country code stays -1 until a phone login sets it.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.VendorAccount;

public class LoginParam extends RequestParam {
	private String mAccount;
	private int mCountryCode = -1;
	private String mDeviceVerificationCode;
	private String mPassword;
	private String mSMSVerificationCode;
	private VendorAccount mVendorAccount;

	public String getAccount() {
		return mAccount;
	}

	public int getCountryCode() {
		return mCountryCode;
	}

	public String getDeviceVerificationCode() {
		return mDeviceVerificationCode;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return LoginThread.class;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getSMSVerificationCode() {
		return mSMSVerificationCode;
	}

	public VendorAccount getVendorAccount() {
		return mVendorAccount;
	}

	/**
	 * Leaves any SMS or device codes set earlier unchanged.
	 */
	public void login(final int countryCode, final String account, final String password) {
		mCountryCode = countryCode;
		mAccount = account;
		mPassword = password;
	}

	/**
	 * LoginThread uses the code-based request only when both codes are non-null.
	 */
	public void login(final int countryCode, final String account, final String smsVerificationCode,
			final String deviceVerificationCode, final String password) {
		mSMSVerificationCode = smsVerificationCode;
		mDeviceVerificationCode = deviceVerificationCode;
		login(countryCode, account, password);
	}

	/**
	 * LoginThread gives a vendor account precedence over any phone credentials also set.
	 */
	public void login(final VendorAccount vendorAccount) {
		mVendorAccount = vendorAccount;
	}
}
