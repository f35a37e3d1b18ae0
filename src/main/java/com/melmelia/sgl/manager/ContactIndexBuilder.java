/*
 * Background thread that rebuilds the search index of a LocalContactManager. For each contact it
 * adds keys for each name keyword, phone number and email and for the full name, then sorts the
 * index. It holds the manager's monitor for the whole run, so it waits until a synchronized
 * loadContacts has returned and blocks other synchronized manager calls until it finishes. ready
 * stays false while building and turns true at the end, even when there are no contacts.
 */
package com.melmelia.sgl.manager;

import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.utils.SearchKeywordUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactIndexBuilder extends Thread {
	final LocalContactManager outer;

	ContactIndexBuilder(LocalContactManager outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		synchronized (outer) {
			outer.ready = false;
			outer.sortedIndex = new ArrayList<ContactSortKey>();
			if (outer.contacts != null && !outer.contacts.isEmpty()) {
				for (Contact contact : outer.contacts) {
					// An exception on one contact drops only that contact's remaining keys; keys
					// already added for it stay, and the loop moves on.
					try{
						List<String> keywords = SearchKeywordUtils
							.splitKeywords(contact.mContactName);
						for (String keyword : keywords) {
							if(keyword!=null){
								outer.sortedIndex.add(new ContactSortKey(keyword,
										contact));
							}
						}
						if (contact.mPhoneNumbers != null
								&& !contact.mPhoneNumbers.isEmpty()) {
							for (String phoneNumber : contact.mPhoneNumbers) {
								outer.sortedIndex.add(new ContactSortKey(phoneNumber,
										contact));
							}
						}
						if (contact.mEmails != null && !contact.mEmails.isEmpty()) {
							for (String email : contact.mEmails) {
								outer.sortedIndex
										.add(new ContactSortKey(email, contact));
							}
						}
						if (contact.mContactName != null) {
							outer.sortedIndex.add(new ContactSortKey(
									contact.mContactName, contact));
						}
					}catch(Exception e){
						//do nothing 
					}
				}
				Collections.sort(outer.sortedIndex);
			}
			outer.ready = true;
		}
	}
}
