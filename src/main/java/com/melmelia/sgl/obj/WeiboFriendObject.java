/*
 * Builds a serializable friend entry from a WeiboUser and drops users that lack an id or name, the
 * current user, and followed, following or registered users who have no name card. The constructor
 * is private, so the static fill method is the only way to create an entry. fill copies the user's
 * fields and derives two flags from the relation type and the invitation status. Entries compare
 * and hash by vendor key alone.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserRelationType;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.manager.ContentMarker;

import java.io.Serializable;
import java.util.Arrays;

public class WeiboFriendObject implements ContentMarker, Serializable {
	
	private static final long serialVersionUID = 1L;

	private WeiboFriendObject() {
	}
	
	public static WeiboFriendObject fill(WeiboUser weiboUser) {
		
		WeiboFriendObject obj = null;
		// Example: a FOLLOWING user with no name card yields null, while the same user with a name
		// card is kept. A relation type outside the four listed, including null, passes even
		// without a card.
		if (weiboUser != null && weiboUser.getId() != null && weiboUser.getName() != null
				&& weiboUser.getUserRelationType() != UserRelationType.MY_SELF
				&& (weiboUser.getNameCard() != null || (weiboUser.getUserRelationType() != UserRelationType.MUTUAL_FOLLOW
				&& weiboUser.getUserRelationType() != UserRelationType.FOLLOW_ME
				&& weiboUser.getUserRelationType() != UserRelationType.FOLLOWING
				&& weiboUser.getUserRelationType() != UserRelationType.REGISTERED))) {
			
			obj = new WeiboFriendObject();
			obj.mVendorKey = weiboUser.getId();
			obj.mName = weiboUser.getName();
			obj.mPhotoUrl = weiboUser.getPhotoUrl();
			obj.mNameCard = weiboUser.getNameCard();
			// True only for MUTUAL_FOLLOW and FOLLOWING, so a FOLLOW_ME user is kept but marked
			// false.
			obj.mIsMyFriend = weiboUser.getUserRelationType() == UserRelationType.MUTUAL_FOLLOW
					|| weiboUser.getUserRelationType() == UserRelationType.FOLLOWING;
			// mInvited is true only for INVITING; any other status, including null, leaves it
			// false.
			obj.mInvited = weiboUser.getInvitationStatus() == InvitationStatus.INVITING ? true : false;
		}
		return obj;
	}

	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if (o instanceof WeiboFriendObject) {
			WeiboFriendObject objThat = (WeiboFriendObject) o;
			// Objects built by fill always have a non-null key. Only the key is compared, so two
			// entries with the same key but different names are equal.
			b = mVendorKey.equals(objThat.mVendorKey);
		}
		return b;
	}
	
	@Override
	public int hashCode() {
		// Hashing the single key keeps hashCode consistent with equals, which also looks only at
		// the key.
		return Arrays.hashCode(new Object[] { mVendorKey });
	}
	
	public VendorKey mVendorKey = null;
	public String mName = null;
	public String mPhotoUrl = null;
	public NameCard mNameCard = null;
	public boolean mIsMyFriend = false;
	public boolean mInvited = false;
}
