/*
 * Text watcher for a WithHeader view that sends the text to the view's listener after each change.
 * It sends null instead of an empty string, so listeners get one form of "no query", and it does
 * nothing when no listener is set.
 */
package com.melmelia.sgl.view;

import android.text.Editable;
import android.text.TextWatcher;

/*default*/ final class HeaderSearchTextWatcher implements TextWatcher {
	final WithHeader owner;
	
	/*default*/ HeaderSearchTextWatcher(WithHeader view) {
		owner = view;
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
