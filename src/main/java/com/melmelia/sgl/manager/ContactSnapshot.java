/*
 * Serializable record of a contact's id, phone numbers and emails, stored as a set so a later load
 * can tell whether the address book changed. Two snapshots are equal when their ids match and, for
 * each list, both sides are null or empty, or both are non-null and equal element by element in
 * order. Null on one side and an empty list on the other counts as equal.
 */
package com.melmelia.sgl.manager;

import java.io.Serializable;
import java.util.List;

final class ContactSnapshot implements Serializable {
	
	private static final long serialVersionUID = 1L;

	long mId = 0;
	List<String> mPhoneNumbers = null;
	List<String> mEmails = null;

	@Override
	public boolean equals(Object other) {
		boolean equals = false;
		if (other instanceof ContactSnapshot) {
			ContactSnapshot otherSnapshot = (ContactSnapshot) other;
			if (mId == otherSnapshot.mId) {
				if ((mPhoneNumbers == null || mPhoneNumbers.isEmpty())
						&& (otherSnapshot.mPhoneNumbers == null || otherSnapshot.mPhoneNumbers
								.isEmpty())) {
					// both empty
				} else if (mPhoneNumbers == null
						|| otherSnapshot.mPhoneNumbers == null) {
					// mPhoneNumbers and otherSnapshot.mPhoneNumbers not equals
					return false;
				} else if (mPhoneNumbers.equals(otherSnapshot.mPhoneNumbers)) {
					// equals
				} else {
					// not equals
					return false;
				}

				if ((mEmails == null || mEmails.isEmpty())
						&& (otherSnapshot.mEmails == null || otherSnapshot.mEmails
								.isEmpty())) {
					// both empty
				} else if (mEmails == null || otherSnapshot.mEmails == null) {
					// mEmails and otherSnapshot.mEmails not equals
					return false;
				} else if (mEmails.equals(otherSnapshot.mEmails)) {
					// equals
				} else {
					// not equals
					return false;
				}
				equals = true;
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		// Hashing on the id alone keeps equal snapshots in the same bucket; the cast keeps only
		// the low 32 bits, so different ids can share a hash, and equals still tells them apart.
		return (int) mId;
	}
}
