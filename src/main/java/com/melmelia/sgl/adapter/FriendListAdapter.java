/*
 * Shows a mixed list of ContentMarker rows in three layouts: letter separators, checkable friends
 * drawn from three sources, and entries that lead to other contact sources. The count, type,
 * enabled state and view lookups all read whichever list the filtered flag picks, full or
 * filtered. setAllAndFilteredItems must run before drawing or clicks, since it creates the
 * selectedItems list that getView, retainSelected and FriendItemClickListener use. Taps go to a
 * FriendItemClickListener, which edits selectedItems and calls the FriendSelectionListener.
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
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.LocalContactsEntry;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;
import com.melmelia.sgl.manager.QqWeiboEntry;
import com.melmelia.sgl.manager.RenrenEntry;
import com.melmelia.sgl.manager.SinaWeiboEntry;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the pengyouquan's friend list.
 * 
 */
public final class FriendListAdapter extends BaseListAdapter<ContentMarker> {

	private LayoutInflater inflater = null;

	List<ContentMarker> selectedItems = null;
	List<ContentMarker> filteredItems = null;

	boolean filtered = false;

	private AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener(this);

	FriendSelectionListener selectionListener = null;

	public FriendListAdapter(Activity activity, ListView listView) {
		super(activity, listView);

		this.inflater = LayoutInflater.from(activity);

		// Replaces any item click listener set earlier on this list view.
		listView.setOnItemClickListener(itemClickListener);
	}

	public final void setSelectionListener(FriendSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Retain the previous selection so that the selection won't clear off
	 * while updating the data set.
	 * @param oldSelectedItems
	 */
	public final void retainSelected(List<ContentMarker> oldSelectedItems) {
		// With no previous selection or no data, the current selection is left as it is.
		if (oldSelectedItems == null || this.items == null) {
			return;
		}

		this.selectedItems.clear();

		for (ContentMarker item : oldSelectedItems) {
			// Only friend kinds are restored, since separators and source entries are never
			// selected; an item missing from the full list is dropped.
			if (item instanceof IFriendData ||
				item instanceof Contact ||
				item instanceof WeiboFriendObject) {

				if (this.items.contains(item)) {
					this.selectedItems.add(item);
				}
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
	public final void setAllAndFilteredItems(List<ContentMarker> items, List<ContentMarker> filteredItems) {
		// Each call starts an empty selection, so new data clears earlier choices until
		// retainSelected is called.
		this.selectedItems = new ArrayList<ContentMarker>();
		// The base setItems is called directly because this class's override throws; the base
		// version assigns items and notifies the list view.
		super.setItems(items);
		this.filteredItems = filteredItems;
	}

	public final void setFiltered(boolean filtered) {
		// Sends no change notification; the switched list appears only after the next
		// notifyDataSetChanged.
		this.filtered = filtered;
	}

	// ***** BEGIN [Implementation of BaseAdapter] ***** //
	@Override
	public final void setItems(List<ContentMarker> items) {
		throw new RuntimeException("Not supported!");
	}

	@Override
	public final int getCount() {
		List<ContentMarker> items = this.filtered ? this.filteredItems : this.items;
		return items != null ? items.size() : 0;
	}

	@Override
	public final int getViewTypeCount() {
		// There are three layouts for recycling: 0 for a separator, 1 for a friend and 2 for a
		// contact source. getItemViewType must stay within 0 to 2.
		return 3;
	}

	@Override
	public final int getItemViewType(int position) {

		int type = 0;

		List<ContentMarker> items = this.filtered ? this.filteredItems : this.items;

		// An empty or missing list reports type 0.
		if (items == null || items.isEmpty()) {
			return type;
		}

		ContentMarker item = items.get(position);

		// Kinds outside the three groups also fall back to type 0.
		if (item instanceof TextContentMarker) {
			type = 0;
		} else if (
				item instanceof IFriendData ||
				item instanceof Contact ||
				item instanceof WeiboFriendObject) {

			type = 1;
		} else if (
				item instanceof LocalContactsEntry ||
				item instanceof SinaWeiboEntry ||
				item instanceof QqWeiboEntry ||
				item instanceof RenrenEntry) {

			type = 2;
		}

		return type;
	}

	@Override
	public final boolean isEnabled(int position) {
		List<ContentMarker> items = this.filtered ? this.filteredItems : this.items;

		// Positions past the end are disabled, and so is every position when the list is null.
		if (items == null || position >= items.size()) {
			return false;
		}

		ContentMarker item = items.get(position);

		// Separators can not be selected
		if (item instanceof TextContentMarker) {
			return false;
		}

		return true;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		List<ContentMarker> items = this.filtered ? this.filteredItems : this.items;

		// Assumes the chosen list is set and the position is in range; getCount bounds the
		// positions that ListView asks for.
		ContentMarker item = items.get(position);

		if (item instanceof TextContentMarker) {
			// A recycled view is reused only when its tag holds the matching holder, since this
			// list mixes three row layouts.
			if (convertView == null || !(convertView.getTag() instanceof SeparatorViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_separator, parent, false);

				SeparatorViewHolder holder = new SeparatorViewHolder();
				holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
				// The shadow is set once, when the row is created, and recycled separator rows
				// keep it.
				holder.letterView.setShadowLayer(1, 0, 2, 0x65FFFFFF);

				convertView.setTag(holder);
			}

			SeparatorViewHolder holder = (SeparatorViewHolder) convertView.getTag();

			holder.letterView.setText(((TextContentMarker) item).text);
		} else if (
				item instanceof IFriendData ||
				item instanceof Contact ||
				item instanceof WeiboFriendObject) {

			if (convertView == null || !(convertView.getTag() instanceof FriendViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_with, parent, false);

				FriendViewHolder holder = new FriendViewHolder();

				holder.photoFrame = (RelativeLayout) convertView.findViewById(R.id.photo_frame);
				holder.avatar = (RemoteImageView) convertView.findViewById(R.id.friend_photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.with_name);
				holder.checkView = (ImageView) convertView.findViewById(R.id.selected_image);

				holder.dividerView = convertView.findViewById(R.id.divider);

				convertView.setTag(holder);
			}

			FriendViewHolder holder = (FriendViewHolder) convertView.getTag();

			// All friend rows share one layout; each kind decides whether the photo frame shows
			// and where the name comes from.
			if (item instanceof IFriendData) {
				final IFriendData friend = (IFriendData) item;

				holder.photoFrame.setVisibility(View.VISIBLE);

				// The photo id is first looked up from PengYouQuanManager by the name card's id.
				// If that lookup returns null, the photo id stored on the name card is used
				// instead.
				String photoId = PengYouQuanManager.getInstance().getPhotoId(friend.mNameCard.getId().getId());
				if (photoId == null && friend.mNameCard.getPhotoId() != null) {
					photoId = friend.mNameCard.getPhotoId().getId();
				}

				final String thumbUrl = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1, photoId);
				holder.avatar.setPlaceholderResId(R.drawable.default_user_big_bg);
				holder.avatar.loadImageSimple(thumbUrl);

				holder.nameView.setText(friend.mNameCard.getName());
			} else if (item instanceof Contact) {
				Contact contact = (Contact) item;

				// Plain contacts have no photo, so the frame is hidden; without this, a recycled
				// row could still show the frame from an earlier friend.
				holder.photoFrame.setVisibility(View.GONE);

				holder.nameView.setText(contact.mContactName);
			} else if (item instanceof WeiboFriendObject) {
				WeiboFriendObject weiboFriend = (WeiboFriendObject) item;

				holder.photoFrame.setVisibility(View.VISIBLE);

				holder.avatar.setPlaceholderResId(R.drawable.default_user_big_bg);
				holder.avatar.loadImage(weiboFriend.mPhotoUrl, "CHAT_ID_3RD_PARTY");

				holder.nameView.setText(weiboFriend.mName);
			}

			// The check icon follows selectedItems on every bind, so a recycled row never keeps
			// another item's state.
			if (this.selectedItems.contains(item)) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}

			// The divider is hidden for the last item before a separator
			if (position < items.size() - 1 && items.get(position + 1) instanceof TextContentMarker) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		} else if (
				item instanceof LocalContactsEntry ||
				item instanceof SinaWeiboEntry ||
				item instanceof QqWeiboEntry ||
				item instanceof RenrenEntry) {

			if (convertView == null || !(convertView.getTag() instanceof OtherContactViewHolder)) {
				convertView = inflater.inflate(R.layout.other_contacts_list_item, parent, false);

				OtherContactViewHolder holder = new OtherContactViewHolder();

				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.descView = (TextView) convertView.findViewById(R.id.des);

				convertView.setTag(holder);
			}

			OtherContactViewHolder holder = (OtherContactViewHolder) convertView.getTag();

			// Each source entry gets a fixed icon and fixed string resources; the three social
			// sources share one hint text.
			if (item instanceof LocalContactsEntry) {
				holder.photo.setImageResource(R.drawable.friend_find_via_addressbook_icon);
				holder.nameView.setText(R.string.str_my_local_contacts);
				holder.descView.setText(R.string.str_with_contact_hint);
			} else if (item instanceof SinaWeiboEntry) {
				holder.photo.setImageResource(R.drawable.friend_find_via_weibo_icon);
				holder.nameView.setText(R.string.str_weibo_sina);
				holder.descView.setText(R.string.str_with_weibo_at_hint);
			} else if (item instanceof QqWeiboEntry) {
				holder.photo.setImageResource(R.drawable.friend_find_via_qqweibo_icon);
				holder.nameView.setText(R.string.str_weibo_qq);
				holder.descView.setText(R.string.str_with_weibo_at_hint);
			} else if (item instanceof RenrenEntry) {
				holder.photo.setImageResource(R.drawable.friend_find_via_renren_icon);
				holder.nameView.setText(R.string.str_renren);
				holder.descView.setText(R.string.str_with_weibo_at_hint);
			}
		}

		return convertView;
	}
	// ***** END [Implementation of BaseAdapter] ***** //

}
