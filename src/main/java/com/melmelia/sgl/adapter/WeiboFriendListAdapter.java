/*
 * Shows a checkable list of weibo friends with remotely loaded avatars, reading either the full
 * list or the filtered list depending on the filtered flag. setAllAndFilteredItems must run before
 * drawing or clicks, since it creates the selectedItems list that getView, retainSelected and
 * WeiboFriendItemClickListener use. Taps are handled by the WeiboFriendItemClickListener that the
 * constructor installs, and the WeiboSelectionListener receives the selection after each toggle.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public final class WeiboFriendListAdapter extends BaseListAdapter<WeiboFriendObject> {
	
	private LayoutInflater inflater = null;
	
	List<WeiboFriendObject> selectedItems = null;
	List<WeiboFriendObject> filteredItems = null;
	/**
	 * This class declares no setter for filtered; the click listener reads it so that it indexes
	 * the same list getView uses.
	 */
	boolean filtered = false;

	private AdapterView.OnItemClickListener itemClickListener = new WeiboFriendItemClickListener(this);
	WeiboSelectionListener selectionListener = null;
	
	/**
	 * 
	 * @param activity
	 * @param listView
	 */
	public WeiboFriendListAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		
		this.inflater = LayoutInflater.from(activity);
		
		// Replaces any item click listener set earlier on this list view.
		listView.setOnItemClickListener(this.itemClickListener);
	}
	
	public final void setSelectionListener(WeiboSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Retain the previous selection so that the selection won't clear off 
	 * while updating the data set.
	 * @param oldSelectedItems
	 */
	public final void retainSelected(List<WeiboFriendObject> oldSelectedItems) {
		// With no previous selection or no data, the current selection stays as it is.
		if (oldSelectedItems == null || this.items == null) {
			return;
		}
		
		this.selectedItems.clear();
		
		for (WeiboFriendObject friend : oldSelectedItems) {
			// Friends absent from the new full list are dropped; presence is checked with equals.
			if (this.items.contains(friend)) {
				this.selectedItems.add(friend);
			}
		}
		
		this.notifyDataSetChanged();
	}

	/**
	 * Set the underlying data model and the filtered data model. 
	 * Both models should be initialized before set to the adapter. 
	 * @param items			All the items.
	 * @param filteredItems	The filtered items.
	 */
	public final void setAllAndFilteredItems(List<WeiboFriendObject> items, List<WeiboFriendObject> filteredItems) {
		// Each call starts an empty selection, so new data clears earlier choices until
		// retainSelected runs.
		this.selectedItems = new ArrayList<WeiboFriendObject>();
		// Calls the base setItems directly, since this class's own override throws.
		super.setItems(items);
		this.filteredItems = filteredItems;
	}
	
	// ***** BEGIN [Implementation of BaseAdapter] ***** //
	@Override
	public final void setItems(List<WeiboFriendObject> items) {
		throw new RuntimeException("Not supported!");
	}
	
	@Override
	public final int getCount() {
		List<WeiboFriendObject> items = this.filtered ? this.filteredItems : this.items;
		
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
		List<WeiboFriendObject> items = this.filtered ? this.filteredItems : this.items;
		// A row is enabled only while its position falls inside the chosen list; a null list
		// disables every row.
		return items != null && position < items.size();
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		final WeiboFriendObject friend = this.filtered ? this.filteredItems.get(position) : this.items.get(position);
		
		// A new row is inflated only when no recyclable view carrying this holder is offered.
		if (convertView == null || !(convertView.getTag() instanceof WeiboFriendViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_with, parent, false);
			
			WeiboFriendViewHolder holder = new WeiboFriendViewHolder();
			
			holder.avatar = (RemoteImageView) convertView.findViewById(R.id.friend_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.with_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.selected_image);
			
			holder.dividerView = convertView.findViewById(R.id.divider);
			
			convertView.setTag(holder);
		}
		
		WeiboFriendViewHolder holder = (WeiboFriendViewHolder) convertView.getTag(); 

		// The placeholder is set on every bind, before the new photo URL is loaded into the
		// recycled avatar.
		holder.avatar.setPlaceholderResId(R.drawable.default_user_big_bg);
		holder.avatar.loadImage(friend.mPhotoUrl, "CHAT_ID_3RD_PARTY");

		holder.nameView.setText(friend.mName);
		
		if (this.selectedItems.contains(friend)) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		
		holder.dividerView.setVisibility(View.VISIBLE);
			
		return convertView;
	}
	// ***** END [Implementation of BaseAdapter] ***** //
	
}
