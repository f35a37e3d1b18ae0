/*
 * Orders contacts by comparing their pinyin names as plain strings; the stored manager reference
 * plays no part in the comparison.
 */
package com.melmelia.sgl.manager;

import com.melmelia.sgl.obj.Contact;

import java.util.Comparator;

final class ContactPinyinComparator implements Comparator<Contact> {
	final LocalContactManager outer;

	ContactPinyinComparator(LocalContactManager outer) {
		this.outer = outer;
	}
	@Override
	public int compare(Contact contact1, Contact contact2) {
		return contact1.mPinyinName
				.compareTo(contact2.mPinyinName);
	}
}
