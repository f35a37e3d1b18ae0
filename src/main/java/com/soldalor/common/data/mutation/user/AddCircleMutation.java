/*
 * Describes putting an ifriend into a circle, with an optional introducer and notification message
 * id that can be set after construction. validate requires only circleId and ifriendId, and it
 * rejects the public circle as a target.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

public class AddCircleMutation extends AddMutation<CircleId> {
	private static final long serialVersionUID = 1L;

	private CircleId circleId;
	private IfriendId ifriendId;
	/**
	 * Optional and set only through setIntroducerId. validate does not check it, so it may stay
	 * null.
	 */
	private IfriendId introducerId;

	/**
	 * Optional and set only through setNotificationId. validate does not check it either.
	 */
	private MessageId notificationId;

	AddCircleMutation() {
	}

	public AddCircleMutation(CircleId circleId, IfriendId ifriendId) {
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

	public IfriendId getIntroducerId() {
		return introducerId;
	}

	public MessageId getNotificationId() {
		return notificationId;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	public void setCircleId(CircleId circleId) {
		this.circleId = circleId;
	}

	public void setIfriendId(IfriendId ifriendId) {
		this.ifriendId = ifriendId;
	}

	public void setIntroducerId(IfriendId introducerId) {
		this.introducerId = introducerId;
	}

	public void setNotificationId(MessageId notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("circleId", circleId);
		Asserts.assertNotNull("ifriendId", ifriendId);
		// Rejects the CIRCLE_PUBLIC constant even when circleId is non-null. The constant is the
		// receiver of equals, so this line does not itself dereference circleId.
		Asserts.assertFalse("public not allowed", CircleId.CIRCLE_PUBLIC.equals(circleId));
	}

}
