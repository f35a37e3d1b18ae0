/*
 * Holds one address-book contact with its phone numbers, emails, optional name card and friend and
 * invitation flags, and treats two contacts as the same one when their mContactId matches.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.manager.ContentMarker;

import java.io.Serializable;
import java.util.List;

public class Contact implements ContentMarker, Serializable {
	private static final long serialVersionUID = 1L;

	public long mContactId;

	public String mContactName;

	public String mPinyinName = "#";

	public List<String> mPhoneNumbers;

	public List<String> mEmails;

	public NameCard mNameCard = null;

	public boolean mIsMyFriend = false;

	public boolean mInvited = false;

	@Override
	public boolean equals(Object o) {
		// Only mContactId is compared, so two contacts with the same id but different names or
		// numbers count as equal.
		if ((o instanceof Contact) && (mContactId == ((Contact) o).mContactId)) {
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the id, so equal ids always hash the same, but
		// ids that differ only in their high bits collide.
		return (int) mContactId;
	}
}
