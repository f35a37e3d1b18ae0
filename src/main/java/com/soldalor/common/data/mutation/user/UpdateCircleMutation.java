/*
 * Requests updating a circle, keyed by id and optionally carrying a new Circle entity. One
 * constructor derives the id from the circle; the other takes only the id and leaves the entity
 * null until setEntity is called. getEntity and getCircle return the same field.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;

public class UpdateCircleMutation extends UpdateMutation<Circle, CircleId> {
	private static final long serialVersionUID = 1L;

	private Circle circle;

	private CircleId id;

	UpdateCircleMutation() {
	}

	public UpdateCircleMutation(Circle circle) {
		super();
		this.circle = circle;
		// Dereferences circle, so a null argument throws NullPointerException here.
		this.id = this.circle.getId();
	}

	public UpdateCircleMutation(CircleId id) {
		super();
		this.id = id;
	}

	public Circle getCircle() {
		return circle;
	}

	@Override
	public Circle getEntity() {
		return circle;
	}

	@Override
	public CircleId getId() {
		return id;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.UPDATE;
	}

	@Override
	public void setEntity(Circle circle) {
		// Replaces only the entity. The id stays as it was, so validate then compares the new
		// circle's id against the old one.
		this.circle = circle;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("id", id);
		// With an entity present, its id must equal the stored id. For example, after setEntity
		// with a circle of another id, validate fails.
		if (null != circle) {
			Asserts.assertTrue("circlId", id.equals(circle.getId()));
		}
	}

}
