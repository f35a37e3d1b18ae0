/*
 * Contact list header with a search box. setListener stores the callback, finds the box, disables
 * it and attaches a watcher that is given this header. enableSearch turns the box on later.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;

public class ContactHeader extends LinearLayout{

	private EditText searchBox = null;
	ContactSearchCallback listener = null;
	
	public ContactHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs setListener first, since searchBox stays null until then.
	 */
	public final void enableSearch(){
		this.searchBox.setEnabled(true);
	}
	
	public final void setListener(ContactSearchCallback listener) {
		this.listener = listener;
		this.searchBox = (EditText)findViewById(R.id.contact_search);
		this.searchBox.setEnabled(false);
		this.searchBox.addTextChangedListener(new ContactSearchTextWatcher(this));
	}

	
}
