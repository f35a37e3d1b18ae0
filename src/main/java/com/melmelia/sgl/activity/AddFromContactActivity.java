/*
 * Shows the user's local contacts, split into registered and unregistered sections with add or
 * invite controls. onCreate shows a progress bar and starts an UploadLocalContactsParam request.
 * An OK reply (action 18) carries ContactTypeEntry rows, which are matched by sequence id against
 * LocalContactManager's contact map to build the list. The progress bar is hidden whether the
 * request succeeded or not. Action 14 results move Long contact ids to accepted or clear their
 * pending state in ContactAdapter. A dialog result with request code 47 and result code 102 sends
 * the add request with the entered message.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.soldalor.common.api.user.ContactTypeEntry;
import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.UserRelationType;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.ContactAdapter;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.UploadLocalContactsParam;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.view.ContactHeader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity will enable user to add people from their local contacts.
 */
public class AddFromContactActivity extends BaseCollectRequestActivity implements MessageHandler
{

	/**
	 * The list that is used to present a scrollable view of the registered
	 * contacts
	 **/
	private ListView listView = null;

	/** The header shown above the contacts list */
	private ContactHeader header = null;

	/** The progress bar that will be displayed when loading contacts **/
	private ProgressBar progressBar = null;
	/** The contacts presented to user **/
	private List<ContentMarker> contacts = null;
	/** The alternative list handed to the adapter **/
	List<ContentMarker> friends = null;
	/** The interface that will interact with the listView **/
	ContactAdapter contactAdapter = null;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(final int action, final Message msg)
	{
		if (18 == action)
		{
			if (RequestMsg.MSG_WHAT_OK == msg.what)
			{
				final List<ContactTypeEntry> entries = (List<ContactTypeEntry>) ((RequestResult) msg.obj).mAttachment;

				// Clearing before rebuilding keeps a repeated result from duplicating rows.
				this.contacts.clear();
				// The loop below removes matched entries from this map, so afterwards it holds
				// only contacts the server did not report.
				final Map<Long, Contact> map =
					LocalContactManager.getInstance().getContactsById();
				if (null != map)
				{
					if (null != entries && !entries.isEmpty())
					{
						this.contacts.add(new TextContentMarker(this.getString(R.string.str_add_from_contact_registered)));

						// This local list shadows the friends field; it only gathers the
						// registered contacts before sorting.
						final List<Contact> friends = new ArrayList<Contact>();

						for (ContactTypeEntry entry : entries)
						{
							// remove both finds the contact and keeps it from being used twice. A
							// repeated sequence id gets null the second time and is skipped.
							final Contact contact = map.remove(Long.valueOf(entry.getSequenceId()));

							if (null != contact)
							{
								final UserRelationType type = entry.getUserRelationType();
								// FOLLOWING and MUTUAL_FOLLOW count as friends. REGISTERED and
								// FOLLOW_ME are shown as addable, with mInvited true only while
								// the invitation is INVITING.
								if (type == UserRelationType.MUTUAL_FOLLOW
									|| type == UserRelationType.FOLLOWING)
								{
									contact.mIsMyFriend = true;
									contact.mInvited = false;
									contact.mNameCard = entry.getNameCard();
								}
								else if (type == UserRelationType.REGISTERED
									|| type == UserRelationType.FOLLOW_ME)
								{
									contact.mIsMyFriend = false;
									contact.mInvited = entry.getInvitationStatus() == InvitationStatus.INVITING;
									contact.mNameCard = entry.getNameCard();
								}
								else
								{
									// A contact with any other relation type has already been
									// removed from the map, so it appears in neither section.
									continue;
								}

								friends.add(contact);
							}
						}

						// Only the registered contacts are sorted by pinyin before they are
						// appended.
						LocalContactManager.getInstance().sortByPinyin(friends);
						this.contacts.addAll(friends);
					}

					// The unregistered section is built even when no entries came back, so then
					// every local contact is listed here.
					if (!map.isEmpty())
					{
						this.contacts.add(new TextContentMarker(this.getString(R.string.str_add_from_contact_unregistered)));
						final List<Contact> left = Lists.newArrayList(map.values());
						LocalContactManager.getInstance().sortByPinyin(left);
						for (Contact contact : left)
						{
							// Leftover contacts get mIsMyFriend false and no name card, so the
							// adapter labels them with the invite text.
							contact.mIsMyFriend = false;
							contact.mNameCard = null;
						}

						this.contacts.addAll(left);
					}
				}
				this.contactAdapter.notifyDataSetChanged();
				// Search in the header is enabled only after an OK load.
				this.header.enableSearch();
			}

			// Runs for failed replies as well, so the spinner never stays visible after action 18.
			this.progressBar.setVisibility(View.GONE);
		}
		else if (14 == action)
		{
			final List<Object> localIds = ((UserManageParam) ((RequestResult) msg.obj).mParam).getLocalIds();
			if (null != localIds && !localIds.isEmpty())
			{
				final Set<Long> ids = new HashSet<Long>();
				for (Object lid : localIds)
				{
					// Only Long ids are collected, matching the contact ids ContactAdapter keeps
					// in its pending and accepted sets.
					if (lid instanceof Long)
					{
						ids.add((Long) lid);
					}
				}

				final boolean success = RequestMsg.MSG_WHAT_OK == msg.what;

				if (success)
				{
					this.contactAdapter.markAccepted(ids);
				}
				else
				{
					this.contactAdapter.clearPending(ids);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (47 == requestCode && 102 == resultCode)
		{
			final String input = null == intent ? null : intent.getStringExtra("STR_MSG_EDIT_DIALOG_INPUT");
			this.contactAdapter.sendRequest(input);
			this.contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (this.needsSplashRedirect())
		{
			this.finish();
			return;
		}
		else
		{
			this.setCallback(this);

			this.setContentView(R.layout.layout_add_from_contact);

			final TextView titleView = (TextView) this.findViewById(R.id.tv_title);
			titleView.setText(R.string.contacts);

			final Button backButton = (Button) this.findViewById(R.id.btn_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new FinishOnClickListener(this));

			this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.VISIBLE);

			this.contacts = new ArrayList<ContentMarker>();
			// An empty alternative list is handed to the adapter with the main list.
			this.friends = new ArrayList<ContentMarker>();

			this.listView = (ListView) this.findViewById(R.id.add_from_contact_list_view);
			this.listView.setDivider(null);
			this.listView.setSelector(R.drawable.transparent);

			final LayoutInflater inflater = LayoutInflater.from(this);
			this.header = (ContactHeader) inflater.inflate(R.layout.list_item_contact_header, this.listView, false);
			header.setListener(new ContactSearchListener(this));
			this.listView.addHeaderView(header, null, false);

			this.contactAdapter = new ContactAdapter(this, this.listView);
			this.contactAdapter.setData(this.contacts, this.friends);

			this.listView.setAdapter(this.contactAdapter);

			// The contacts list is filled later, when this request answers with action 18.
			this.startRequest(RequestFactory.createRequestParam(UploadLocalContactsParam.class), false);
		}
	}

}
