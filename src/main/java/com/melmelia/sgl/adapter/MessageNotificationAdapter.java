/*
 * Adapter that binds message notifications: sender avatar, content, formatted time, an optional
 * thumbnail of an attached image or video, and read or unread styling. getCount reports one row
 * for a null or empty list, and getView returns the base class's placeholder view whenever one is
 * provided, before any item is read.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.MessageNotificationObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

public final class MessageNotificationAdapter extends BaseListAdapter<MessageNotificationObject> {
	private LayoutInflater inflater = null;

	public MessageNotificationAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public final int getCount() {
		return items != null && items.isEmpty() == false ? items.size() : 1;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		
		View placeholder = getPlaceholderView();
		if (placeholder != null) {
			return placeholder;
		}
        
		// A recycled view without a NotificationViewHolder tag is reinflated.
		if (convertView == null || !(convertView.getTag() instanceof NotificationViewHolder)) {
			convertView = inflater.inflate(R.layout.list_item_message_notification, parent, false);

			NotificationViewHolder holder = new NotificationViewHolder();
			holder.avatarView = (RemoteImageView) convertView.findViewById(R.id.friend_photo);
			holder.coverView = (ImageView) convertView.findViewById(R.id.photo_cover);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.message_image_frame);
			holder.messageImageView = (RemoteImageView) convertView.findViewById(R.id.message_image);
			convertView.setTag(holder);
		}

		NotificationViewHolder holder = (NotificationViewHolder) convertView.getTag();

		MessageNotificationObject data = items.get(position);

		NameCard nameCard = data.mSenderNameCard;
		// The manager's photo id for the sender wins; the name card's own photo id is the fallback
		// when the manager returns null.
		String photoId = PengYouQuanManager.getInstance().getPhotoId(nameCard.getId().getId());
		if (photoId == null) {
			photoId = nameCard.getPhotoId() != null ? nameCard.getPhotoId().getId() : null;
		}
		String url = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB1, photoId);
		holder.avatarView.setPlaceholderResId(R.drawable.default_user_big_bg);
		holder.avatarView.loadImageSimple(url);

		holder.contentView.setText(data.mContent);
        holder.timeView.setText(AppUtil.formatChatTime(data.mTimestamp));
		
        // An image id is preferred over a video id; the frame is hidden when there is no topic
        // message or neither id, which also resets recycled rows.
        if (data.mTopicMessage != null && (data.mTopicMessage.mImageId != null || data.mTopicMessage.mVideoId != null)) {
        	holder.messageImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	holder.messageImageView.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
        	
        	url = RemoteImageView.buildRemoteUrl(ImageType.TB1, data.mTopicMessage.mImageId != null ? data.mTopicMessage.mImageId : data.mTopicMessage.mVideoId);
        	holder.messageImageView.loadImageSimple(url);
        	holder.imageFrame.setVisibility(View.VISIBLE);
        } else {
        	holder.imageFrame.setVisibility(View.GONE);
        }
        
		// Both the cover and the row background are set in each branch, so a recycled row never
		// keeps the other read state.
		if (data.mIsRead) {
			holder.coverView.setImageResource(R.drawable.stream_detail_user_photo_bg);
			convertView.setBackgroundResource(R.drawable.bg);
		} else {
			holder.coverView.setImageResource(R.drawable.noti_unread_user_photo_bg);
			convertView.setBackgroundResource(R.drawable.noti_unread_bg);
		}
		return convertView;
	}

}
