/*
 * Requests removing a user identified either by ifriend id or by phone number, and reports type
 * REMOVE. Each public constructor sets exactly one of the two fields, and validate accepts the
 * object when at least one is non-null.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.PhoneNumber;

public class RemoveUserMutation extends RemoveMutation<CircleId> {
	private static final long serialVersionUID = 1L;

	private IfriendId ifriendId;
	private PhoneNumber phone;

	RemoveUserMutation() {

	}

	public RemoveUserMutation(IfriendId ifriendId) {
		this.ifriendId = ifriendId;
	}

	public RemoveUserMutation(PhoneNumber phone) {
		this.phone = phone;
	}

	public IfriendId getIfriendId() {
		return ifriendId;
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
		// For example, new RemoveUserMutation(phone) with a non-null phone passes. The no-argument
		// constructor leaves both fields null, so validate fails.
		Asserts.assertTrue("ifriendId or phone", null != ifriendId || null != phone);
	}

}
