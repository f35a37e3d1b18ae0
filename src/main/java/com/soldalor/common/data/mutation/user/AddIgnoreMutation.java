/*
 * Asks to add one ifriend to the user's ignore list and reports type ADD. validate requires only
 * that ifriendId is set.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;

/**
 * Add ignore list
 * 
 */
public class AddIgnoreMutation extends AddMutation<IfriendId> {
	private static final long serialVersionUID = 1L;

	private IfriendId ifriendId;

	/**
	 * No-argument constructor that leaves ifriendId null, so validate reports ifriendId until a
	 * value is present.
	 */
	AddIgnoreMutation() {
	}

	public AddIgnoreMutation(IfriendId ifriendId) {
		super();
		this.ifriendId = ifriendId;
	}

	public IfriendId getIfriendId() {
		return ifriendId;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("ifriendId", ifriendId);
	}

}
