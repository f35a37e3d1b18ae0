/*
 * Describes one suggested friend: the person's name card, the kind of link behind the suggestion,
 * a reason text, and an invitation status. The constructor refuses null type, reason or card. The
 * invitation status is left unset and filled later through the WithInvitationStatus setter. The
 * entry's id is always read from the current name card.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.WithId;

import java.io.Serializable;

public class UserSuggestionEntry implements WithInvitationStatus, WithId<IfriendId>, Serializable {
	
	public enum SuggestionType {
		KNOWN, 
		IN_CONTACTS,
		IN_TARGET_CONTACTS,
		SAME_SCHOOL,
		SAME_COMPANY,
		IN_SAME_CIRCLE,
		INVITOR,
		SNS_FRIENDS
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * Not set by the public constructor; null until setInvitationStatus is called.
	 */
	private InvitationStatus invitationStatus;
	
	private NameCard nameCard;
	
	private SuggestionType type;
	
	private String reason;
	
	UserSuggestionEntry() {
		
	}
	
	/**
	 * All three arguments are asserted non-null before any field is assigned.
	 */
	public UserSuggestionEntry(SuggestionType type, String reason, NameCard nameCard) {
		Asserts.assertNotNull("type", type);
		Asserts.assertNotNull("reason", reason);
		Asserts.assertNotNull("nameCard", nameCard);
		this.type = type;
		this.reason = reason;
		this.nameCard = nameCard;
	}

	/**
	 * Read from nameCard on each call, so replacing the card through setNameCard also changes the
	 * id.
	 */
	@Override
	public IfriendId getId() {
		return nameCard.getId();
	}
	
	/**
	 * Same value as getId(), which serves the WithInvitationStatus contract.
	 */
	@Override
	public IfriendId getIfriendId() {
		return getId();
	}

	@Override
	public InvitationStatus getInvitationStatus() {
		return invitationStatus;
	}
	
	public NameCard getNameCard() {
		return nameCard;
	}
	
	public String getReason() {
		return reason;
	}

	public SuggestionType getSuggestionType() {
		return type;
	}

	@Override
	public void setInvitationStatus(InvitationStatus invitationStatus) {
		this.invitationStatus = invitationStatus;
	}
	
	public void setNameCard(NameCard nameCard) {
		this.nameCard = nameCard;
	}

}
