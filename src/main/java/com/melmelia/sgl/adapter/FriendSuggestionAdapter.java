/*
 * List adapter that mixes text separator rows with friend-suggestion rows and shows, for each
 * suggestion, an add button, a progress bar or a wait button. Two id sets drive that choice:
 * sendRequest moves the suggestion held in pendingSuggestion into pendingIds and submits an add
 * request, markAccepted moves ids from pending to accepted, and clearPending drops them from
 * pending. markAccepted and clearPending call notifyDataSetChanged, so getView rebinds rows from
 * the sets.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FriendSuggestionAdapter extends BaseListAdapter<ContentMarker> {
	/**
	 * Suggestion waiting to be sent; sendRequest consumes it and sets it back to null, and does
	 * nothing while it is null.
	 */
	PengYouQuanManager.IFriendData.SuggestedIFriendData pendingSuggestion;
	
	private LayoutInflater inflater = null;
	private Set<String> pendingIds = new HashSet<String>();
	/**
	 * Accepted ids win over pending ones in getView, and nothing in this class removes an id from
	 * this set.
	 */
	private Set<String> acceptedIds = new HashSet<String>();
	
	public FriendSuggestionAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(this.activity);
	}
	
	public final void sendRequest(String reason) {
		PengYouQuanManager.IFriendData.SuggestedIFriendData suggestion = pendingSuggestion;
		if (suggestion != null) {
			// The cast requires the adapter's activity to be a BaseCollectRequestActivity, or a
			// ClassCastException is thrown.
			BaseCollectRequestActivity activity = (BaseCollectRequestActivity) this.activity;
			// The id is marked pending before the request is submitted, so the next bind of this
			// row shows the progress bar.
			pendingIds.add(suggestion.mNameCard.getId().getId());
			
			UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
			param.attachLocalId(suggestion.mNameCard.getId().getId());
			param.addIFriend(suggestion.mNameCard.getId(), reason);
			
			activity.startOrCollectRequest(param, false, true);
			
			pendingSuggestion = null;
		}
	}
	
	public final void markAccepted(List<String> ids) {
		// Null or empty input is ignored and triggers no refresh.
		if (ids != null && ids.isEmpty() == false) {
			pendingIds.removeAll(ids);
			acceptedIds.addAll(ids);
			notifyDataSetChanged();
		}
	}
	
	public final void clearPending(List<String> ids) {
		if (ids != null && ids.isEmpty() == false) {
			// Only pending is cleared, so these rows fall back to the add button on refresh.
			pendingIds.removeAll(ids);
			notifyDataSetChanged();
		} 
	}

	@Override
    public final boolean areAllItemsEnabled() {
		// Rows are never selectable as list items; interaction goes through the avatar and add
		// button listeners.
		return false;
	}
	
    @Override
    public final boolean isEnabled(int position) {
    	return false;
    }
	
	@Override
	public final int getItemViewType(int position) {
		// Separators and any other entry type map to 0 and suggestions to 1; a null or empty list
		// also yields 0, and every value stays below getViewTypeCount's 2.
		int viewType = 0;
		if (items != null && items.isEmpty() == false) {
			ContentMarker entry = items.get(position);
			if (entry instanceof TextContentMarker) {
				viewType = 0;
			} else if (entry instanceof PengYouQuanManager.IFriendData.SuggestedIFriendData) {
				viewType = 1;
			}
		}
		return viewType;
	}

	@Override
    public final int getViewTypeCount() {
		return 2;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		ContentMarker entry = items.get(position);

		if (entry instanceof TextContentMarker) {
			// The tag check reinflates a recycled view that was built for the other row type.
			if (convertView == null || !(convertView.getTag() instanceof LabelViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_separator, parent, false);

				LabelViewHolder holder = new LabelViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_letter);
				holder.label.setShadowLayer(1, 0, 2, 0x65FFFFFF);
				convertView.setTag(holder);
			}

			LabelViewHolder holder = (LabelViewHolder) convertView.getTag();
			holder.label.setText(((TextContentMarker) entry).text);
		} else if (entry instanceof PengYouQuanManager.IFriendData.SuggestedIFriendData) {
			if (convertView == null || !(convertView.getTag() instanceof DownloadViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_add_friend, parent, false);

				DownloadViewHolder holder = new DownloadViewHolder();
				holder.avatar = (RemoteImageView) convertView.findViewById(R.id.friend_photo);
				holder.titleView = (TextView) convertView.findViewById(R.id.friend_name);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.reason);
				holder.actionButton = (Button) convertView.findViewById(R.id.add_button);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.add_progress_bar);
				holder.secondaryButton = (Button) convertView.findViewById(R.id.wait_button);

				convertView.setTag(holder);
			}

			DownloadViewHolder holder = (DownloadViewHolder) convertView.getTag();
			PengYouQuanManager.IFriendData.SuggestedIFriendData data = (PengYouQuanManager.IFriendData.SuggestedIFriendData) entry;

			String resId = data.mNameCard.getPhotoId() != null ? data.mNameCard.getPhotoId().getId() : null;
			String url = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB1, resId);
			holder.avatar.setPlaceholderResId(R.drawable.default_user_big_bg);
			holder.avatar.loadImageSimple(url);
			// A fresh listener on each bind ties the click to this row's data, since a recycled
			// view would otherwise carry the previous item.
			holder.avatar.setOnClickListener(new SuggestedIFriendClickListener(this, data));
			holder.titleView.setText(data.mNameCard.getName());

			String reason = data.mReason;
			// Visibility is set in both branches because a recycled view may arrive with the
			// subtitle either hidden or shown.
			if (reason == null || reason.length() == 0) {
				holder.subtitleView.setVisibility(View.GONE);
			} else {
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setText(reason);
			}

			// Accepted takes precedence over pending; an id in neither set shows the add button.
			if (acceptedIds.contains(data.mNameCard.getId().getId())) {
				holder.actionButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.secondaryButton.setVisibility(View.VISIBLE);
			} else if (pendingIds.contains(data.mNameCard.getId().getId())) {
				holder.actionButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.secondaryButton.setVisibility(View.GONE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.secondaryButton.setVisibility(View.GONE);

				// The add listener is set only in this state; in the other two the button is
				// hidden.
				holder.actionButton.setOnClickListener(new SuggestedFriendClickListener(this, data));
			}
		}

		return convertView;
	}
}
