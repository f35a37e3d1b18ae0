/*
 * Requests creating a circle from a client-built Circle, reports type CREATE and expects a
 * CreateCircleMutationResponse. validate requires a circle that has a name and an id that
 * isLocalId reports as local.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.mutation.BaseMutation;

public class CreateCircleMutation extends CreateMutation<Circle> implements BaseMutation.WithResponse<CreateCircleMutationResponse> {
	private static final long serialVersionUID = 1L;

	private Circle circle;

	CreateCircleMutation() {
	}

	public CreateCircleMutation(Circle circle) {
		super();
		this.circle = circle;
	}

	public Circle getCircle() {
		return circle;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.CREATE;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("circle", circle);

		// The id is read here but only dereferenced by isLocalId, so a null id is caught by the
		// circle.id assertion before that call.
		CircleId circleId = circle.getId();
		Asserts.assertNotNull("name", circle.getName());
		Asserts.assertNotNull("circle.id", circleId);
		Asserts.assertTrue("circle.localId", circleId.isLocalId());
	}

}
