/*
 * Turns an IfriendEntry from a friend search into a serializable result. It returns null for a
 * null entry, an entry without a name card and the user's own entry.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.IfriendEntry;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserRelationType;
import com.melmelia.sgl.manager.ContentMarker;

import java.io.Serializable;

public class SearchFriendObject implements ContentMarker, Serializable {
	private static final long serialVersionUID = 1L;

	public NameCard mNameCard = null;

	public boolean mIsMyFriend = false;

	public boolean mInvited = false;

	private SearchFriendObject() {
		// NO-OP
	}

	public static SearchFriendObject fill(IfriendEntry entry) {
		if ((entry == null) || (entry.getNameCard() == null) || (entry.getUserRelationType() == UserRelationType.MY_SELF)) {
			return null;
		}

		SearchFriendObject invitedContact = new SearchFriendObject();
		invitedContact.mNameCard = entry.getNameCard();
		// The result counts as a friend only when the relation is MUTUAL_FOLLOW or FOLLOWING; any
		// other relation type leaves the flag false.
		invitedContact.mIsMyFriend = (entry.getUserRelationType() == UserRelationType.MUTUAL_FOLLOW)
				|| (entry.getUserRelationType() == UserRelationType.FOLLOWING);
		// Only the INVITING status sets mInvited; every other status, including null, leaves it
		// false.
		invitedContact.mInvited = (entry.getInvitationStatus() == InvitationStatus.INVITING);
		return invitedContact;
	}
}
