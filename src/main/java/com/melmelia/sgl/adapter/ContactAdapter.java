/*
 * Adapts a list of ContentMarker items for a ListView, drawing TextContentMarker items as section
 * separators and Contact items as rows with add, progress, added or sent controls. It holds two
 * lists, the main items and otherItems, and setShowingOthers chooses which one getCount,
 * getItemViewType and getView read. pendingIds and acceptedIds, keyed by contact id, decide each
 * row's controls: sendRequest adds to pending and starts a UserManageParam request, and
 * markAccepted or clearPending update the sets after the result. setData must run before those
 * methods, because it creates both sets, while setItems always throws.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter is responsible to display {@link Contact} in a {@link ListView}
 */
public final class ContactAdapter extends BaseListAdapter<ContentMarker>
{

	/** The layout inflater instance **/
	private LayoutInflater inflater = null;

	/** The contacts whose add request is in progress **/
	Set<Long> pendingIds = null;

	/** The contacts whose add request succeeded **/
	private Set<Long> acceptedIds = null;

	/** The items displayed instead of the main ones when enabled */
	private List<ContentMarker> otherItems = null;

	/** The contact to send a request to once the message is entered */
	Contact pendingContact = null;

	/** Whether we're using "otherItems" */
	private boolean useOther = false;

	/**
	 * The id sets and otherItems stay null until setData is called.
	 */
	public ContactAdapter(final Activity owner, final ListView list)
	{
		super(owner, list);

		this.inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Invoked to send request to add pending contact
	 * 
	 * @param message
	 *            The message used to notify the contact be invited.
	 */
	public final void sendRequest(final String message)
	{
		// pendingContact must be set before this call. Nothing is sent when it is null or has no
		// name card, and it is cleared only after a send.
		final Contact contact = this.pendingContact;
		if (null != contact && null != contact.mNameCard)
		{
			final BaseCollectRequestActivity owner = (BaseCollectRequestActivity) this.activity;
			// The id is marked pending before the request starts, so the row shows the progress
			// bar on the caller's next notifyDataSetChanged.
			this.pendingIds.add(contact.mContactId);

			final UserManageParam param = RequestFactory
					.createRequestParam(UserManageParam.class);
			// The contact id travels with the request as a local id, which the result handler
			// reads back through getLocalIds.
			param.attachLocalId(contact.mContactId);
			param.addIFriend(contact.mNameCard.getId(), message);

			owner.startOrCollectRequest(param, false, true);
			this.pendingContact = null;
		}
	}

	public final void setData(final List<ContentMarker> contacts,
			final List<ContentMarker> others)
	{
		// Each call starts new id sets, so pending and accepted state from earlier data is
		// dropped.
		this.pendingIds = new HashSet<Long>();
		this.acceptedIds = new HashSet<Long>();
		super.setItems(contacts);
		this.otherItems = others;
	}

	/**
	 * Mark a set of contacts whose request succeeded.
	 * 
	 * @param ids
	 *            The IDs of the target
	 */
	public final void markAccepted(final Set<Long> ids)
	{
		if (null != ids && !ids.isEmpty())
		{
			// Ids move from pending to accepted; the row then shows its added or sent state
			// instead of the progress bar.
			this.pendingIds.removeAll(ids);
			this.acceptedIds.addAll(ids);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Set whether we should display the other items
	 * 
	 * @param showing
	 *            True if so
	 */
	public final void setShowingOthers(final boolean showing)
	{
		// The adapter is not notified here, so the caller must refresh the list after switching.
		this.useOther = showing;
	}

	@Override
	public final boolean areAllItemsEnabled()
	{
		// Rows are never selectable as a whole; only the buttons inside them react to clicks.
		return false;
	}

	/**
	 * Clear the pending state of the contacts specified by the ID set.
	 * 
	 * @param ids
	 *            The ID set.
	 */
	public final void clearPending(final Set<Long> ids)
	{
		if (null != ids && !ids.isEmpty())
		{
			this.pendingIds.removeAll(ids);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Not supported; use {@link #setData(List, List)} instead.
	 * 
	 * @param items
	 *            The items to be set.
	 */
	@Override
	public final void setItems(final List<ContentMarker> items)
	{
		// Always throws, so items can only be set through setData together with the other list.
		throw new RuntimeException("Not supported!");
	}

	@Override
	public final int getCount()
	{
		final List<ContentMarker> items = this.useOther ? this.otherItems
				: this.items;
		// A null list counts as empty.
		return null == items ? 0 : items.size();
	}

	@Override
	public final int getItemViewType(final int position)
	{
		// Type 0 is the default, so anything other than a Contact uses the separator type; this
		// matches the two types reported by getViewTypeCount.
		int type = 0;
		final List<ContentMarker> items = this.useOther ? this.otherItems
				: this.items;
		if (null != items && !items.isEmpty())
		{
			final Object item = items.get(position);
			if (item instanceof TextContentMarker)
			{
				type = 0;
			}
			else if (item instanceof Contact)
			{
				type = 1;
			}
		}

		return type;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public final boolean isEnabled(final int position)
	{
		return false;
	}

	@Override
	public final View getView(final int position, final View convertView,
							final ViewGroup parent)
	{
		View result = convertView;

		final Object item = (this.useOther ? this.otherItems : this.items).get(position);
		if (item instanceof TextContentMarker)
		{
			// A recycled view is reused only when its tag holds the matching holder type;
			// otherwise a new separator row is inflated.
			if (null == convertView
					|| !(convertView.getTag() instanceof HeaderViewHolder))
			{
				result = this.inflater.inflate(R.layout.list_item_separator,
						parent, false);
				final HeaderViewHolder holder = new HeaderViewHolder();
				holder.titleView = (TextView) result
						.findViewById(R.id.tv_letter);
				holder.titleView.setShadowLayer(1.0f, 0.0f, 2.0f, 0x65FFFFFF);

				result.setTag(holder);
			}

			final HeaderViewHolder holder = (HeaderViewHolder) result.getTag();
			holder.titleView.setText(((TextContentMarker) item).text);
		}
		else if (item instanceof Contact)
		{
			if (null == convertView
					|| !(convertView.getTag() instanceof ContactViewHolder))
			{
				result = this.inflater.inflate(R.layout.list_item_contact,
						parent, false);

				final ContactViewHolder holder = new ContactViewHolder();
				holder.nameView = (TextView) result
						.findViewById(R.id.contact_name);
				holder.inviteButton = (Button) result
						.findViewById(R.id.add_button);
				holder.progressBar = (ProgressBar) result
						.findViewById(R.id.add_progress_bar);
				holder.iconView = (ImageView) result
						.findViewById(R.id.added_image);
				holder.sentButton = (Button) result
						.findViewById(R.id.wait_button);
				holder.container = result.findViewById(R.id.divider);

				result.setTag(holder);
			}

			final ContactViewHolder holder = (ContactViewHolder) result.getTag();
			final Contact contact = (Contact) item;
			holder.nameView.setText(contact.mContactName);

			// A row shows add controls only when the contact is not a friend, not invited and not
			// accepted. Pending rows show just the progress bar; otherwise the button reads "add
			// friend" for contacts with a name card and "invite" for those without.
			if (!contact.mIsMyFriend && !contact.mInvited && !this.acceptedIds.contains(contact.mContactId))
			{
				if (this.pendingIds.contains(contact.mContactId))
				{
					holder.inviteButton.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
					holder.sentButton.setVisibility(View.GONE);
				}
				else
				{
					holder.inviteButton.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.GONE);
					holder.sentButton.setVisibility(View.GONE);
					if (null != contact.mNameCard)
					{
						holder.inviteButton.setText(R.string.str_add_friend);
					}
					else
					{
						holder.inviteButton.setText(R.string.common_button_invite);
					}

					holder.inviteButton
							.setOnClickListener(new ContactInviteListener(this,
									contact, holder));
				}
			}
			else
			{
				// Every control is hidden first. A contact with a name card then shows the added
				// icon if it is a friend and the sent button if not; a contact without a name card
				// shows the icon.
				holder.inviteButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
				holder.sentButton.setVisibility(View.GONE);

				if (null != contact.mNameCard)
				{
					if (contact.mIsMyFriend)
					{
						holder.iconView.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.sentButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					holder.iconView.setVisibility(View.VISIBLE);
				}
			}

			final List<ContentMarker> shown = this.useOther ? this.otherItems : this.items;
			// A row's divider is hidden when the next item is a separator. For [title, A, B,
			// title, C], B at index 2 hides its divider, while C, the last item, keeps it.
			if (position < shown.size() - 1 && shown.get(position + 1) instanceof TextContentMarker)
			{
				holder.container.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.container.setVisibility(View.VISIBLE);
			}
		}

		return result;
	}

}
