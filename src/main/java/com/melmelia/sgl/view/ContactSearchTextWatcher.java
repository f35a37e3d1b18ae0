/*
 * Text watcher for a ContactHeader that sends the text to the header's listener after each change.
 * It sends null instead of an empty string, so listeners get one form of "no query", and it does
 * nothing when no listener is set.
 */
package com.melmelia.sgl.view;

import android.text.Editable;
import android.text.TextWatcher;

/*default*/ final class ContactSearchTextWatcher implements TextWatcher {
	final ContactHeader owner;
	
	/*default*/ ContactSearchTextWatcher(ContactHeader header) {
		owner = header;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (owner.listener != null) {
			if (s == null || s.toString().length() == 0) {
				owner.listener.onTextSubmit(null);
			} else {
				owner.listener.onTextSubmit(s.toString());
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
