/*
 * Toggles a tapped weibo friend in the owning WeiboFriendListAdapter's selection. When the row's
 * tag is a WeiboFriendViewHolder it updates that row's check icon in place, otherwise it refreshes
 * the list, and then it passes the adapter's live selectedItems list to the selection listener.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.melmelia.sgl.obj.WeiboFriendObject;

final class WeiboFriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final WeiboFriendListAdapter owner;
	
	WeiboFriendItemClickListener(WeiboFriendListAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting the header rows maps ListView positions to data indexes; with two headers,
		// position 5 is item 3, and taps on headers are ignored.
		position -= this.owner.listView.getHeaderViewsCount();
		if (position >= 0) {
			final WeiboFriendObject friend = this.owner.filtered ? this.owner.filteredItems.get(position) : this.owner.items.get(position);
			
			boolean isChecked = true;
			
			if (this.owner.selectedItems.contains(friend)) {
				this.owner.selectedItems.remove(friend);
				isChecked = false;
			} else {
				this.owner.selectedItems.add(friend);
				isChecked = true;
			}

			final Object tag = view.getTag();
			if (tag instanceof WeiboFriendViewHolder) {
				((WeiboFriendViewHolder) tag).checkView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			} else {
				this.owner.notifyDataSetChanged();
			}
			
			if (this.owner.selectionListener != null) {
				this.owner.selectionListener.onSelectionChanged(this.owner.selectedItems);
			}
		}
	}
}
