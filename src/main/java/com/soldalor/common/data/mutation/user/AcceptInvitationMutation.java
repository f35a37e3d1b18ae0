/*
 * Carries the invitor whose invitation is being accepted, reports type ADD and declares
 * BecomeFriendsMutationResponse as the reply it expects.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.mutation.BaseMutation;

public class AcceptInvitationMutation extends BaseUserMutation
		implements
			BaseMutation.WithResponse<BecomeFriendsMutationResponse> {

	private static final long serialVersionUID = 1L;
	private IfriendId invitor;

	/**
	 * Package-private no-argument constructor that leaves invitor null.
	 */
	AcceptInvitationMutation() {
	}

	public AcceptInvitationMutation(IfriendId invitor) {
		super();

		this.invitor = invitor;
	}

	public IfriendId getInvitor() {
		return invitor;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	@Override
	public void validate() {

	}

}
