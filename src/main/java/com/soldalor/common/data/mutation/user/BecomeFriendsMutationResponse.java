/*
 * Reply shared by the accept-invitation, invite-ifriend and invite-user mutations. It carries the
 * sequence id passed to the base response and the resulting name card.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.mutation.BaseMutationResponse;

public class BecomeFriendsMutationResponse extends BaseMutationResponse {

	private static final long serialVersionUID = 1L;

	private NameCard nameCard;

	BecomeFriendsMutationResponse() {
	}

	public BecomeFriendsMutationResponse(long sequenceId, NameCard nameCard) {
		super(sequenceId);
		this.nameCard = nameCard;
	}

	public NameCard getNameCard() {
		return nameCard;
	}
}
