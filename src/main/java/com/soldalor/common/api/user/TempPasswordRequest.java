/*
 * Requests a temporary password for a user named either by phone number or by id, without prior
 * authentication and with encryption enforced. Each public constructor sets exactly one of the two
 * identifiers, leaving the other null. A resend flag is set afterwards.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.PhoneNumber;

@NoAuth
@EncryptionRequired(Type.ENFORCED)
public class TempPasswordRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	private PhoneNumber phoneNumber;

	private IfriendId ifriendId;

	/**
	 * Defaults to false; set it through setResend to mark a repeat request.
	 */
	private boolean resend;

	TempPasswordRequest() {

	}

	public TempPasswordRequest(IfriendId ifriendId) {
		this.ifriendId = ifriendId;
	}

	public TempPasswordRequest(PhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public IfriendId getIfriendId() {
		return ifriendId;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	public boolean isResend() {
		return resend;
	}

	public void setResend(boolean resend) {
		this.resend = resend;
	}

}
