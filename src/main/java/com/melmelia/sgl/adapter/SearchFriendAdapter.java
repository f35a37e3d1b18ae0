/*
 * Binds search results as letter separator rows and friend rows, and each friend row shows one
 * state: add button, progress bar, added mark or waiting button. An invite starts in
 * SearchFriendInviteClickListener, which stores selectedObject and opens the message dialog.
 * sendInvite then sends the request and marks the id pending. markAccepted and clearPending later
 * move ids out of the pending set, and getView rereads both sets on every bind.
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
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.SearchFriendObject;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请好友列表的Adapter。
 */
public final class SearchFriendAdapter extends BaseListAdapter<ContentMarker> {

	/**
	 * Set by SearchFriendInviteClickListener before the message dialog opens, and consumed by sendInvite.
	 */
	SearchFriendObject selectedObject = null;
	
	private LayoutInflater inflater = null;
	/**
	 * Ids with a sent invite whose outcome has not arrived; their rows show a progress bar.
	 */
	private Set<String> pendingIds = new HashSet<String>();
	/**
	 * Ids passed to markAccepted; their rows leave the add state even while mIsMyFriend is still
	 * false.
	 */
	private Set<String> addedIds = new HashSet<String>();

	public SearchFriendAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(this.activity);
	}

	public void sendInvite(String message) {
		// Read once into a local so the field can be cleared at the end; without a prior invite
		// click, the call does nothing.
		final SearchFriendObject obj = selectedObject;
		if (obj == null) {
			return;
		}

		// The cast assumes the host is a BaseCollectRequestActivity. SearchFriendInviteClickListener checks
		// this before it sets selectedObject.
		final BaseCollectRequestActivity activity = (BaseCollectRequestActivity) this.activity;

		// The id is marked pending before sending, but this method does not call
		// notifyDataSetChanged, so the progress bar appears at the next redraw.
		pendingIds.add(obj.mNameCard.getId().getId());

		UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
		param.attachLocalId(obj.mNameCard.getId().getId());
		param.mIsGolbalSearch = true;
		param.addIFriend(obj.mNameCard.getId(), message);
		activity.startOrCollectRequest(param, false, true);
		// Cleared so that a second call without a new click sends nothing.
		selectedObject = null;
	}

	/**
	 * Example: after sendInvite for id u1, pendingIds holds u1 and the row shows a progress bar.
	 * markAccepted with u1 moves it to addedIds, and because mIsMyFriend is false, the row shows
	 * the waiting button. A null or empty list changes nothing and skips the redraw.
	 */
	public void markAccepted(List<String> acceptedIds) {
		if (acceptedIds != null && !acceptedIds.isEmpty()) {
			pendingIds.removeAll(acceptedIds);
			addedIds.addAll(acceptedIds);
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Removes ids from the pending set only, so a row not yet added returns to the add button;
	 * null or empty input does nothing.
	 */
	public void clearPending(List<String> ids) {
		if (ids != null && !ids.isEmpty()) {
			pendingIds.removeAll(ids);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Separators are type 0 and friend rows are type 1, matching the 2 from getViewTypeCount;
		// any other marker, and an empty list, also get 0.
		int type = 0;
		if (items != null && !items.isEmpty()) {
			ContentMarker marker = items.get(position);
			if (marker instanceof TextContentMarker) {
				type = 0;
			} else if (marker instanceof SearchFriendObject) {
				type = 1;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentMarker marker = items.get(position);
		if (marker instanceof TextContentMarker) {
			// Separator and friend rows use different holders, so a recycled view of the other
			// kind is replaced by a new inflation.
			Object tmptag = (convertView != null) ? convertView.getTag() : null;
			if (convertView == null || !(tmptag instanceof LetterViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_separator,
						parent, false);

				LetterViewHolder holder = new LetterViewHolder();
				holder.letterView = (TextView) convertView
						.findViewById(R.id.tv_letter);
				// 字体阴影
				holder.letterView.setShadowLayer(1f, 0, 2, 0x65FFFFFF);

				convertView.setTag(holder);
			}

			LetterViewHolder holder = (LetterViewHolder) convertView.getTag();
			holder.letterView.setText(((TextContentMarker) marker).text);
		} else if (marker instanceof SearchFriendObject) {
			Object tmptag = (convertView != null) ? convertView.getTag() : null;
			if (convertView == null
					|| !(tmptag instanceof SearchFriendViewHolder)) {
				convertView = inflater.inflate(R.layout.list_item_add_friend, parent, false);

				SearchFriendViewHolder holder = new SearchFriendViewHolder();
				holder.photo = (RemoteImageView) convertView
						.findViewById(R.id.friend_photo);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.friend_name);
				holder.addButton = (Button) convertView
						.findViewById(R.id.add_button);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.add_progress_bar);
				holder.addedImage = (ImageView) convertView
						.findViewById(R.id.added_image);
				holder.waitButton = (Button) convertView
						.findViewById(R.id.wait_button);

				convertView.setTag(holder);
			}

			SearchFriendViewHolder holder = (SearchFriendViewHolder) convertView
					.getTag();
			SearchFriendObject obj = (SearchFriendObject) marker;

			// 加载头像
			String photoId = PengYouQuanManager.getInstance().getPhotoId(
					obj.mNameCard.getId().getId());
			if (photoId == null) {
				photoId = (obj.mNameCard.getPhotoId() != null) ? obj.mNameCard
						.getPhotoId().getId() : null;
			}
			String photoUrl = RemoteImageView.buildRemoteUrl(
					RemoteImageView.ImageType.PHOTO_TB1, photoId);
			holder.photo.setPlaceholderResId(R.drawable.default_user_big_bg);
			holder.photo.loadImageSimple(photoUrl);
			// 头像点击事件
			holder.photo.setOnClickListener(new OpenWallClickListener(this, obj));
			// 名字
			holder.nameView.setText(obj.mNameCard.getName());

			// Only a non-friend who is not invited and not in addedIds can show the progress bar
			// or the add button; every other row goes to the branch below.
			if (!obj.mIsMyFriend && !obj.mInvited
					&& !addedIds.contains(obj.mNameCard.getId().getId())) {
				if (pendingIds.contains(obj.mNameCard.getId().getId())) { // 请求等待发送
					holder.addButton.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.addedImage.setVisibility(View.GONE);
					holder.waitButton.setVisibility(View.GONE);
				} else {
					// 邀请按钮
					holder.addButton.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.addedImage.setVisibility(View.GONE);
					holder.waitButton.setVisibility(View.GONE);

					// 设置点击邀请事件
					holder.addButton.setOnClickListener(new SearchFriendInviteClickListener(
							this, obj));
				}
			} else {
				holder.addButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.addedImage.setVisibility(View.GONE);
				holder.waitButton.setVisibility(View.GONE);
				// Friends get the added mark, and invited or added non-friends get the waiting
				// button.
				if (obj.mIsMyFriend) { // 标示已是好友
					holder.addedImage.setVisibility(View.VISIBLE);
				} else { // 标示请求好友验证
					holder.waitButton.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves are not clickable; taps reach only the photo and add-button listeners.
		return false;
	}

}
