/*
 * Copies the adapter's current contact selection into the activity's selectedContacts, which the
 * confirm listener later serializes and returns.
 */
package com.melmelia.sgl.share;

import com.google.common.collect.Lists;
import com.melmelia.sgl.adapter.ContactSelectionListener;
import com.melmelia.sgl.obj.Contact;

import java.util.List;

final class ContactSelectionCallback implements ContactSelectionListener {

	final SelectWithContactActivity contactActivity;
	
	ContactSelectionCallback(SelectWithContactActivity selectWithContactActivity) {
		
		this.contactActivity = selectWithContactActivity;
	}
	
	@Override
	public final void onSelectionChanged(List<Contact> newSelection) {
		
		if (newSelection == null || newSelection.isEmpty()) {
			
			// An empty selection is stored as null, not as an empty list, so readers must check
			// for null.
			contactActivity.selectedContacts = null;
		} else {
			
			if (contactActivity.selectedContacts == null) {				
					
				// Guava builds a new list here, so later changes to newSelection do not reach it.
				contactActivity.selectedContacts = Lists.newArrayList(newSelection);
			} else {
				
				// Later selections replace the old contents in place.
				contactActivity.selectedContacts.clear();
				contactActivity.selectedContacts.addAll(newSelection);
			}
		}
	}
}
