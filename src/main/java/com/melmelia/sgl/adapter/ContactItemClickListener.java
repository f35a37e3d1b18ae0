/*
 * Toggles a tapped contact in the owning ContactListAdapter's selection. When the row's tag is a
 * ContactListViewHolder it updates that row's check icon in place, otherwise it refreshes the
 * whole list, then it passes the adapter's live selectedItems list to the selection listener.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.melmelia.sgl.obj.Contact;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactListAdapter owner;
	
	ContactItemClickListener(ContactListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With one header row, tap position 3 maps to item 2; taps on header rows go negative and
		// are ignored.
		position -= this.owner.listView.getHeaderViewsCount();
		if (position >= 0) {
			final Contact contact = this.owner.filtered ? this.owner.filteredItems.get(position) : this.owner.items.get(position);
			
			boolean isChecked = true;

			if (this.owner.selectedItems.contains(contact)) {
				this.owner.selectedItems.remove(contact);
				isChecked = false;
			} else {
				this.owner.selectedItems.add(contact);
				isChecked = true;
			}

			final Object tag = view.getTag();
			if (tag instanceof ContactListViewHolder) {
				((ContactListViewHolder) tag).checkView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			} else {
				this.owner.notifyDataSetChanged();
			}

			if (this.owner.selectionListener != null) {
				this.owner.selectionListener.onSelectionChanged(this.owner.selectedItems);
			}
		}
	}
}
