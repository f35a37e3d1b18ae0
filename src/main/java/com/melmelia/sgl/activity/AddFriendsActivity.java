/*
 * Lets the user add friends through one ListView with a search header, switching between a
 * suggestions adapter and a search-results adapter. Suggestions come first from
 * PengYouQuanManager's cache and are reloaded when the FindSuggestedFriendsParam request returns
 * OK (action 31). Search results arrive as action 38 and are converted into SearchFriendObject
 * rows. Action 14 results are sent to one adapter or the other by the request's mIsGolbalSearch
 * flag, which marks rows accepted or clears their pending state. Dialog results for request codes
 * 47 and 48 pass the entered message to sendRequest or sendInvite.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.IfriendEntry;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.FriendSuggestionAdapter;
import com.melmelia.sgl.adapter.SearchFriendAdapter;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData.SuggestedIFriendData;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.SearchFriendObject;
import com.melmelia.sgl.request.FindSuggestedFriendsParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.view.AddFriendHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity will enable user to add other people as their friend. This can
 * be done in two ways:
 * <ul>
 * <li>Automatically "suggest" potential friends to user</li>
 * <li>Enable user to search friends with some key words</li>
 * </ul>
 * <p>
 * The layout of the view contains two main parts: the title bar and the main
 * body composed by a search input and a {@link ListView}
 * </p>
 */
public class AddFriendsActivity extends BaseCollectRequestActivity implements MessageHandler
{
	/** The list that is used to present a scrollable view of suggested users **/
	ListView friendListView = null;
	/** The suggestions **/
	private List<ContentMarker> suggestions = null;
	/** The adapter to hold suggestions **/
	FriendSuggestionAdapter friendAdapter = null;
	/** The search results **/
	private List<ContentMarker> searchResults = null;
	/** The adapter to hold search results **/
	SearchFriendAdapter searchAdapter = null;
	/** The header rendered the search input interface */
	AddFriendHeader header = null;

	/**
	 * Load suggested friends cached in memory
	 */
	private void loadSuggestedFriends()
	{
		// Clearing first keeps repeated calls from onCreate, onRestart and action 31 from
		// duplicating rows.
		this.suggestions.clear();

		final List<SuggestedIFriendData> ifriends =
			PengYouQuanManager.getInstance().getSuggestedFriends();
		// The section title is added only when the cache has entries. If every entry is INVITING,
		// the list holds just that title.
		if (null != ifriends && !ifriends.isEmpty())
		{
			this.suggestions.add(new TextContentMarker(this.getString(R.string.str_suggested_friends)));

			for (SuggestedIFriendData data : ifriends)
			{
				final InvitationStatus status = data.invitationStatus;
				// Suggestions already in the INVITING state are left out of the list.
				if (status != InvitationStatus.INVITING)
				{
					this.suggestions.add(data);
				}
			}
		}

		// The adapter is notified even when the list was only cleared, so stale rows disappear.
		this.friendAdapter.notifyDataSetChanged();
	}

	@Override
	public final void handleMessage(final int action, final Message msg)
	{
		if (31 == action)
		{
			if (RequestMsg.MSG_WHAT_OK == msg.what)
			{
				this.loadSuggestedFriends();
			}
		}
		else if (14 == action)
		{
			// Assumes msg.obj is a RequestResult whose mParam is a UserManageParam; the same cast
			// is repeated for the flag below.
			final List<Object> ids = ((UserManageParam) ((RequestResult) msg.obj).mParam).getLocalIds();
			final boolean success = RequestMsg.MSG_WHAT_OK == msg.what;
			// The flag decides which adapter owns the ids: true for search results, false for
			// suggestions.
			if (((UserManageParam) ((RequestResult) msg.obj).mParam).mIsGolbalSearch)
			{
				if (null != ids && !ids.isEmpty())
				{
					final List<String> changed = Lists.newArrayListWithExpectedSize(ids.size());
					for (Object id : ids)
					{
						// Only String local ids are kept here, while AddFromContactActivity keeps
						// Long ids for its contact rows.
						if (id instanceof String)
						{
							changed.add((String) id);
						}
					}
					// On success the ids move to accepted; on failure only their pending state is
					// cleared, so the rows show their add controls again.
					if (success)
					{
						this.searchAdapter.markAccepted(changed);
					}
					else
					{
						this.searchAdapter.clearPending(changed);
					}
				}
			}
			else
			{
				if (null != ids && !ids.isEmpty())
				{
					final List<String> changed = Lists.newArrayListWithExpectedSize(ids.size());
					for (Object id : ids)
					{
						if (id instanceof String)
						{
							changed.add((String) id);
						}
					}
					if (success)
					{
						this.friendAdapter.markAccepted(changed);
					}
					else
					{
						this.friendAdapter.clearPending(changed);
					}
				}
			}
		}
		else if (38 == action)
		{
			if (RequestMsg.MSG_WHAT_OK == msg.what)
			{
				// Unchecked cast of the request attachment to a list of IfriendEntry.
				final List<IfriendEntry> entries = (List<IfriendEntry>) ((RequestResult) msg.obj).mAttachment;
				// Results are replaced only on an OK reply, so a failed search keeps the previous
				// list.
				this.searchResults.clear();
				if (null != entries && !entries.isEmpty())
				{
					final List<SearchFriendObject> objects = new ArrayList<SearchFriendObject>();
					for (IfriendEntry entry : entries)
					{
						// Entries that fill() turns into null are skipped.
						final SearchFriendObject object = SearchFriendObject.fill(entry);
						if (null != object)
						{
							objects.add(object);
						}
					}
					this.searchResults.addAll(objects);
				}
				this.searchAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode)
		{
			case 47:
			{
				// Only result code 102 triggers a send; a null intent still sends, with a null
				// message.
				if (102 == resultCode)
				{
					final String input = null == intent ? null : intent.getStringExtra("STR_MSG_EDIT_DIALOG_INPUT");
					this.friendAdapter.sendRequest(input);
					this.friendAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 48:
			{
				if (102 == resultCode)
				{
					final String input = null == intent ? null : intent.getStringExtra("STR_MSG_EDIT_DIALOG_INPUT");
					this.searchAdapter.sendInvite(input);
					this.searchAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// There is no return here, but all setup sits in the else branch, so nothing runs after
		// finish().
		if (this.needsSplashRedirect())
		{
			this.finish();
		}
		else
		{
			this.setCallback(this);
			this.setContentView(R.layout.layout_add_friend);

			final TextView title = (TextView) this.findViewById(R.id.tv_title);
			title.setText(R.string.str_add_friend);

			final Button backButton = (Button) this.findViewById(R.id.btn_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new AddFriendsCloseClickListener(this));

			// Both lists must exist before the adapters get them and before loadSuggestedFriends,
			// which clears suggestions.
			this.suggestions = new ArrayList<ContentMarker>();
			this.searchResults = new ArrayList<ContentMarker>();

			this.friendListView = (ListView) this.findViewById(R.id.add_friend_list_view);
			this.friendListView.setDivider(null);
			this.friendListView.setSelector(R.drawable.transparent);

			final LayoutInflater inflater = LayoutInflater.from(this);
			// The header is inflated against the list without attaching it, then added as a
			// non-selectable header view.
			this.header = (AddFriendHeader) inflater.inflate(R.layout.list_item_add_friend_header, this.friendListView, false);
			header.bind(new AddFriendsSearchListener(this));
			this.friendListView.addHeaderView(header, null, false);

			// Both adapters are bound to the same ListView, but only friendAdapter is set on it
			// here.
			this.friendAdapter = new FriendSuggestionAdapter(this, this.friendListView);
			this.friendAdapter.setItems(this.suggestions);

			this.searchAdapter = new SearchFriendAdapter(this, this.friendListView);
			this.searchAdapter.setItems(this.searchResults);

			this.friendListView.setAdapter(this.friendAdapter);

			// Cached suggestions are shown at once; the request below refreshes them through
			// action 31.
			this.loadSuggestedFriends();

			this.startRequest(RequestFactory.createRequestParam(FindSuggestedFriendsParam.class), false);
			// The "updating" toast appears only when YouquApplication.sAppStarted is true.
			if (YouquApplication.sAppStarted)
			{
				Toast.makeText(this, this.getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Returning to the activity rebuilds the suggestions from the cache.
		this.loadSuggestedFriends();
	}

}
