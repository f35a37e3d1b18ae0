/*
 * Handles taps on FriendListAdapter rows according to the item's kind. Friend rows (IFriendData,
 * Contact, WeiboFriendObject) toggle membership in the adapter's selectedItems and report the
 * change through onItemChecked. Each of the four contact-source entries triggers its own listener
 * callback and leaves the selection unchanged, while separators and other kinds do nothing. The
 * check icon is updated in place when the row's tag is a FriendViewHolder; otherwise the whole
 * list is refreshed.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.LocalContactsEntry;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;
import com.melmelia.sgl.manager.QqWeiboEntry;
import com.melmelia.sgl.manager.RenrenEntry;
import com.melmelia.sgl.manager.SinaWeiboEntry;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.WeiboFriendObject;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendListAdapter owner;
	
	FriendItemClickListener(FriendListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come first in ListView positions, so subtracting their count gives the index
		// into the shown list; taps on headers become negative and are skipped.
		position -= this.owner.listView.getHeaderViewsCount();
		if (position >= 0) {
			ContentMarker item = this.owner.filtered ? this.owner.filteredItems.get(position) : this.owner.items.get(position);

			if (item instanceof IFriendData ||
				item instanceof Contact ||
				item instanceof WeiboFriendObject) {

				boolean isChecked = true;

				// Membership uses equals, so an item that is already selected is removed rather
				// than added twice.
				if (this.owner.selectedItems.contains(item)) {
					this.owner.selectedItems.remove(item);
					isChecked = false;
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onItemChecked(item, isChecked);
					}
				} else {
					this.owner.selectedItems.add(item);
					isChecked = true;
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onItemChecked(item, isChecked);
					}
				}

				Object tag = view.getTag();

				if (tag instanceof FriendViewHolder) {
					((FriendViewHolder) tag).checkView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				} else {
					this.owner.notifyDataSetChanged();
				}

			} else if (
					item instanceof LocalContactsEntry ||
					item instanceof SinaWeiboEntry ||
					item instanceof QqWeiboEntry ||
					item instanceof RenrenEntry) {

				if (item instanceof LocalContactsEntry) {
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onLocalContactsClicked();
					}
				} else if (item instanceof SinaWeiboEntry) {
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onSinaWeiboClicked();
					}
				} else if (item instanceof QqWeiboEntry) {
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onQqWeiboClicked();
					}
				} else if (item instanceof RenrenEntry) {
					if (this.owner.selectionListener != null) {
						this.owner.selectionListener.onRenrenClicked();
					}
				}
			}
		}
	}

}
