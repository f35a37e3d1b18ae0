package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.Contact;

import java.util.List;

/**
 * Notified when the selection of contacts changes.
 * 
 */
public interface ContactSelectionListener {

	/**
	 * Called after every toggle. The list given is the adapter's own selection and keeps changing
	 * on later clicks.
	 */
	public void onSelectionChanged(List<Contact> selectedItems);

}
