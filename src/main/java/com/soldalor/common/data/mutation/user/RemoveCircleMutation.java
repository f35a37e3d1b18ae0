/*
 * Requests taking one ifriend out of a circle and reports type REMOVE. validate requires both ids.
 * The circle id can be replaced later through setCircleId, while ifriendId is fixed at
 * construction.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;

public class RemoveCircleMutation extends RemoveMutation<CircleId> {
	private static final long serialVersionUID = 1L;

	private CircleId circleId;
	private IfriendId ifriendId;

	RemoveCircleMutation() {
	}

	public RemoveCircleMutation(CircleId circleId, IfriendId ifriendId) {
		super();
		this.circleId = circleId;
		this.ifriendId = ifriendId;
	}

	public CircleId getCircleId() {
		return circleId;
	}

	public IfriendId getIfriendId() {
		return ifriendId;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.REMOVE;
	}

	/**
	 * Replaces the target circle without re-running validate, so a null set here is only reported
	 * when validate is called.
	 */
	public void setCircleId(CircleId circleId) {
		this.circleId = circleId;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("circleId", circleId);
		Asserts.assertNotNull("ifriendId", ifriendId);
	}

}
