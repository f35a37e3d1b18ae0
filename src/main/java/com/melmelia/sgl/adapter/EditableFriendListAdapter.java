/*
 * Binds friend rows for a list that can switch into edit mode, where each row shows an edit frame
 * and at most one row, held in selectedId, shows its delete button. EditFrameClickListener and its
 * animation-end listeners change selectedId and ask for a redraw. DeleteFriendClickListener stores
 * the friend to delete in pendingDeleteData, which the host reads and then clears. Because rows
 * are recycled, each bind rebuilds the row's visibility, icon and listeners from this state.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.view.RemoteImageView;

/**
 * 好友列表的Adapter。
 */
public final class EditableFriendListAdapter extends
		BaseListAdapter<PengYouQuanManager.IFriendData> {

	/**
	 * Compared with each row's name-card id using equals; null means no row shows its delete
	 * button.
	 */
	IfriendId selectedId = null; // 选择编辑的好友id
	private boolean editMode = false;
	private LayoutInflater inflater = null;
	PengYouQuanManager.IFriendData pendingDeleteData = null; // 需删除的

	public EditableFriendListAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(this.activity);
	}

	public void setEditMode(boolean ediMode) {
		// Setting the same mode again skips the reset, so the current selection survives.
		if (editMode == ediMode)
			return;

		editMode = ediMode;
		// Entering or leaving edit mode drops the selection, so no row opens with its delete
		// button shown.
		selectedId = null;
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public PengYouQuanManager.IFriendData getPendingDeleteData() {
		return pendingDeleteData;
	}

	public void clearPendingDelete() {
		pendingDeleteData = null;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditableFriendViewHolder holder = null;
		// A recycled view is reused only if its tag is this holder type; otherwise a fresh row is
		// inflated and its child views are looked up once.
		if (convertView != null
				&& convertView.getTag() instanceof EditableFriendViewHolder) {
			holder = (EditableFriendViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.list_item_friend, parent,
					false);

			holder = new EditableFriendViewHolder();
			holder.photo = (RemoteImageView) convertView
					.findViewById(R.id.friend_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.editFrame = (FrameLayout) convertView
					.findViewById(R.id.edit_frame);
			holder.editImage = (ImageView) convertView
					.findViewById(R.id.edit_image);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.arrow_image);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.delete_button);
			// 字体阴影
			holder.deleteButton.setShadowLayer(1f, 0, -1, 0x35000000);

			convertView.setTag(holder);
		}

		// 填充数据
		PengYouQuanManager.IFriendData data = items.get(position);

		// Prefers the photo id PengYouQuanManager knows for this friend id and falls back to the
		// name card's own photo id, or null when neither exists.
		String photoId = PengYouQuanManager.getInstance().getPhotoId(
				data.mNameCard.getId().getId());
		if (photoId == null) {
			photoId = (data.mNameCard.getPhotoId() != null) ? data.mNameCard
					.getPhotoId().getId() : null;
		}
		String photoUrl = RemoteImageView.buildRemoteUrl(
				RemoteImageView.ImageType.PHOTO_TB1, photoId);
		holder.photo.setPlaceholderResId(R.drawable.default_user_big_bg);
		holder.photo.loadImageSimple(photoUrl);

		holder.nameView.setText(data.mNameCard.getName());

		// 其余判断
		if (editMode) {
			holder.editFrame.setVisibility(View.VISIBLE);
			holder.editImage.setVisibility(View.VISIBLE);
			if (selectedId != null
					&& selectedId.equals(data.mNameCard.getId())) {
				holder.arrowImage.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton
						.setOnClickListener(new DeleteFriendClickListener(
								this, data));

				// The rotated drawable shows the selected state without animation, and
				// clearAnimation drops any fill-after rotation left on this recycled icon.
				holder.editImage
						.setImageResource(R.drawable.friend_list_button_edit_line_rotate);
				holder.editImage.clearAnimation();
			} else {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.editImage
						.setImageResource(R.drawable.friend_list_button_edit_line);
				holder.editImage.clearAnimation();
			}

			// 编辑框点击
			holder.editFrame.setOnClickListener(new EditFrameClickListener(
					this, data, holder));
		} else {
			holder.editImage
					.setImageResource(R.drawable.friend_list_button_edit_line);
			holder.editImage.clearAnimation();
			holder.editFrame.setVisibility(View.GONE);
			holder.editImage.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
