/*
 * Shows a checkable list of contacts, reading either the full list or the filtered list depending
 * on the filtered flag, and keeps the chosen contacts in its own selection list.
 * setAllAndFilteredItems must run before the list is drawn or clicked, since it creates the
 * selection list that getView, retainSelected and ContactItemClickListener all use. Taps are
 * handled by the ContactItemClickListener that the constructor installs, and retainSelected
 * restores an earlier selection after new data arrives.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactListAdapter extends BaseListAdapter<Contact> {

	private LayoutInflater inflater = null;

	List<Contact> selectedItems = null;
	List<Contact> filteredItems = null;
	boolean filtered = false;

	private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
	ContactSelectionListener selectionListener = null;

	public ContactListAdapter(Activity activity, ListView listView) {
		super(activity, listView);

		this.inflater = LayoutInflater.from(activity);
		
		// Installing the listener here replaces any item click listener set earlier on this list
		// view.
		listView.setOnItemClickListener(itemClickListener);
	}

	public final void setSelectionListener(ContactSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Retain the previous selection so that the selection won't clear off
	 * while updating the data set.
	 * @param oldSelectedItems
	 */
	public final void retainSelected(List<Contact> oldSelectedItems) {
		// With no previous selection or no data, the current selection is left untouched.
		if (oldSelectedItems == null || this.items == null) {
			return;
		}

		this.selectedItems.clear();

		for (Contact contact : oldSelectedItems) {
			// Contacts no longer in the full list are dropped; membership is tested with equals.
			if (this.items.contains(contact)) {
				this.selectedItems.add(contact);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Set the underlying data model and the filtered data model.
	 * Both models should be initialized before set to the adapter.
	 * 
	 * @param items			All the items.
	 * @param filteredItems	The filtered items.
	 */
	public final void setAllAndFilteredItems(List<Contact> items, List<Contact> filteredItems) {
		// Each call creates a fresh selection list, so replacing the data clears any selection
		// until retainSelected is called afterwards.
		this.selectedItems = new ArrayList<Contact>();

		// Calls the base implementation directly, because this class's own setItems override
		// throws.
		super.setItems(items);
		this.filteredItems = filteredItems;
	}

	public final void setFiltered(boolean filtered) {
		// No change notification is sent here, so the list shows the other data set only after the
		// next notifyDataSetChanged.
		this.filtered = filtered;
	}

	// ***** BEGIN [Implementation of BaseAdapter] ***** //
	@Override
	public final void setItems(List<Contact> items) {
		throw new RuntimeException("Not supported!");
	}

	@Override
	public final int getCount() {
		// Filtered mode counts filteredItems and full mode counts items; a null list counts as
		// zero rows.
		List<Contact> items = this.filtered ? this.filteredItems : this.items;

		return items != null ? items.size() : 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final boolean isEnabled(int position) {
		List<Contact> items = this.filtered ? this.filteredItems : this.items;
		return items != null && position < items.size();
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final Contact contact = this.filtered ? this.filteredItems.get(position) : this.items.get(position);

		// A recycled row is reused only if its tag is this holder; otherwise a new row is inflated
		// and its widgets are cached in the tag.
		if (convertView == null || !(convertView.getTag() instanceof ContactListViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_with, parent, false);

			ContactListViewHolder holder = new ContactListViewHolder();

			holder.photoFrame = (RelativeLayout) convertView.findViewById(R.id.photo_frame);
			holder.nameView = (TextView) convertView.findViewById(R.id.with_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.selected_image);

			holder.dividerView = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		}

		ContactListViewHolder holder = (ContactListViewHolder) convertView.getTag();

		holder.photoFrame.setVisibility(View.GONE);

		holder.nameView.setText(contact.mContactName);

		if (this.selectedItems.contains(contact)) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		holder.dividerView.setVisibility(View.VISIBLE);

		return convertView;
	}
	// ***** END [Implementation of BaseAdapter] ***** //

}
