/*
 * Reply to CreateCircleMutation that pairs the local circle id the client sent with the circleId
 * supplied alongside it, plus the request's sequence id.
 */
package com.soldalor.common.data.mutation.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.mutation.BaseMutationResponse;

public class CreateCircleMutationResponse extends BaseMutationResponse {
	private static final long serialVersionUID = 1L;

	private CircleId localCircleId;
	private CircleId circleId;

	CreateCircleMutationResponse() {
	}

	public CreateCircleMutationResponse(CreateCircleMutation mutation,
			CircleId localCircleId, CircleId circleId) {
		super(mutation.getSequenceId());

		// Guava throws IllegalArgumentException when the first id is not local. A null
		// localCircleId throws NullPointerException on the isLocalId call instead.
		Preconditions.checkArgument(localCircleId.isLocalId());

		this.localCircleId = localCircleId;
		this.circleId = circleId;
	}

	public CircleId getCircleId() {
		return circleId;
	}

	public CircleId getLocalCircleId() {
		return localCircleId;
	}
}
