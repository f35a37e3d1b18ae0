/*
 * Filters the contact list by search text. Null or empty text turns filtering off. Any other text
 * turns it on and replaces candidateContacts with LocalContactManager's search results. In both
 * cases the adapter is refreshed.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.view.SearchTextCallback;

import java.util.List;

final class ContactSearchTextListener implements SearchTextCallback {

	final SelectWithContactActivity contactActivity;
	
	ContactSearchTextListener(SelectWithContactActivity p) {
		
		this.contactActivity = p;
	}
	
	@Override
	public final void onTextSubmit(String text) {
		
		if (text == null || text.length() == 0) {
			
			//重置contact列表
			contactActivity.contactAdapter.setFiltered(false);
    	} else {  		
    		
    		contactActivity.contactAdapter.setFiltered(true);
    		// Cleared before searching, so a query with no hits leaves an empty candidate list
    		// rather than the results of the last query.
    		contactActivity.candidateContacts.clear();
    		
    		List<Contact> contacts = LocalContactManager.getInstance().search(text);
    		if (contacts != null && !contacts.isEmpty()) {
    			
    			contactActivity.candidateContacts.addAll(contacts);
    		}
    	}
		
		contactActivity.contactAdapter.notifyDataSetChanged();
	}
}
