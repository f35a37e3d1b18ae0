/*
 * Holds the phone number, resend flag and optional invitation code for a check run by
 * CheckIFriendThread. Each check overload sets all three fields, so a reused parameter never keeps
 * a stale code or flag. The phone-only form equals resend false, and passing a code forces resend
 * to false.
 */
package com.melmelia.sgl.request;

public class CheckIFriendParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {

		return CheckIFriendThread.class;
	}

	/*
	 * Methods
	 */

	public void check(String phoneNumber) {

		check(phoneNumber, false);
	}

	public void check(String phoneNumber, boolean resend) {

		mPhoneNumber = phoneNumber;
		mIsResent = resend;
		mInvitationCode = null;
	}

	public void check(String phoneNumber, String invitationCode) {

		mPhoneNumber = phoneNumber;
		mInvitationCode = invitationCode;
		mIsResent = false;
	}

	public final String getPhoneNumber() {

		return mPhoneNumber;
	}

	public final String getInvitationCode() {

		return mInvitationCode;
	}

	public final boolean isResent() {

		return mIsResent;
	}

	/*
	 * Properties
	 */

	private String mPhoneNumber = null;
	private boolean mIsResent = false;
	private String mInvitationCode = null;
}
