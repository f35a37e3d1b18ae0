/*
 * A message whose sender is the owner of the name card; the public constructor sets the circle to
 * CIRCLE_BOTH.
 */
package com.soldalor.common.data;

public class NameCardMessage extends GeneratedMessage {
	private static final long serialVersionUID = 1L;

	NameCardMessage() {
		super();
	}

	public NameCardMessage(final long timestamp, final IfriendId senderId, final String message) {
		super(timestamp, senderId, message);
		setCircle(CircleId.CIRCLE_BOTH);
	}

	public IfriendId getNameCardOwner() {
		return getSender();
	}
}
