/*
 * List adapter that renders user notifications, one row each, from the items held by its
 * BaseListAdapter parent. getView reuses rows through a UserNotificationViewHolder kept as the
 * row's tag. It then fills the avatar, content, reason line, time, an "added" status and read or
 * unread styling. For contact-registered notifications, the reason line can instead name a
 * matching local contact, found by scanning the notified user's keys against LocalContactManager's
 * contacts. Friend status and photo ids come from PengYouQuanManager.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserKey;
import com.soldalor.common.data.UserNotification;
import com.soldalor.common.data.UserNotification.Type;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

import java.util.List;

public final class UserNotificationAdapter extends BaseListAdapter<UserNotification> {
	
	/**
	 * Created once from the activity in the constructor and used for every freshly inflated row.
	 */
	private LayoutInflater inflater = null;

	public UserNotificationAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null or empty list still reports one row, so the list view asks getView for position
		// 0.
		if (items == null || items.isEmpty()) {
			return 1;
		} else {
			return items.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null view from getPlaceholderView is returned as is, before any item is read.
		View view = getPlaceholderView();
		
		if (view != null) {
			return view;
		}
		
		// A recycled view is reused only when its tag is this holder type; a missing or different
		// tag forces a fresh inflate.
		if ((convertView == null) || !(convertView.getTag() instanceof UserNotificationViewHolder)) {
			// attachToRoot is false so the list view, not inflate, adds the row to the parent.
			view = inflater.inflate(R.layout.list_item_user_notification, parent, false);
			
			UserNotificationViewHolder holder = new UserNotificationViewHolder();
			holder.photo = (RemoteImageView) view.findViewById(R.id.friend_photo);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.reason = (TextView) view.findViewById(R.id.reason);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.addButton = (Button) view.findViewById(R.id.add);
			
			view.setTag(holder);
		} else {
			view = convertView;
		}
		
		UserNotificationViewHolder notificationViewHolder = (UserNotificationViewHolder) view.getTag();
		
		UserNotification notification = items.get(position);
		
		NameCard nameCard = notification.getTargetUserNameCard();
		// The photo id is taken first from PengYouQuanManager by user id, then from the name
		// card's own photo id; with neither, null is passed on.
		String photoUrl = PengYouQuanManager.getInstance().getPhotoId(nameCard.getId().getId());
		if (photoUrl == null) {
			if (nameCard.getPhotoId() != null) {
				photoUrl = nameCard.getPhotoId().getId();
			} else {
				photoUrl = null;
			}
		}
		// The id is turned into a remote URL of type PHOTO_TB1, and the placeholder is set before
		// loading starts.
		photoUrl = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB1, photoUrl);
		notificationViewHolder.photo.setPlaceholderResId(R.drawable.default_user_big_bg);
		notificationViewHolder.photo.loadImageSimple(photoUrl);
		// photoCover is looked up from the row on every bind, unlike the other holder fields,
		// which are set once at inflate.
		notificationViewHolder.photoCover = (ImageView) view.findViewById(R.id.photo_cover);
		
		notificationViewHolder.content.setText(notification.getContent());
		
		// Only CONTACT_REGISTERED notifications try to name a local contact; every other type
		// shows the plain reason.
		if (notification.getType() == Type.CONTACT_REGISTERED) {
			ExternalUser externalUser = notification.getExternalUser();
			
			String contactName = null;
			
			// look up the registered user's name among the local contacts, by e-mail first, then by phone number
			if (externalUser != null) {
				List<UserKey> keys = externalUser.getKeys();
				
				// Keys are tried in order, and the first contact found ends the loop. Example: if
				// key A's e-mail matches no contact but its phone number matches contact C, C's
				// name is used and later keys are never read.
				if (keys != null && !keys.isEmpty()) {
					for (UserKey key : keys) {
						if (key.getEmail() != null) {
							String email = key.getEmail();
							
							List<Contact> contacts = LocalContactManager.getInstance().getContacts();
							
							if (contacts != null && !contacts.isEmpty()) {
								// The labeled break stops at the first contact whose e-mail list
								// contains the exact string; later contacts with the same e-mail
								// are not considered.
								OUT_FOR_EMAIL: for (Contact contact : contacts) {
									if (contact.mEmails != null && !contact.mEmails.isEmpty()) {
										if (contact.mEmails.contains(email)) {
											contactName = contact.mContactName;
											break OUT_FOR_EMAIL;
										}
									}
								}
							}
							
							// A found name leaves the keys loop at once, so this key's phone
							// number is not searched.
							if (contactName != null) {
								break;
							}
						}
						
						if (key.getPhoneNumber() != null) {
							// contains compares whole strings, so the stored number and the key's
							// number must be written identically to match.
							String number = key.getPhoneNumber().getPhoneNumber();
							
							if (number != null) {
								List<Contact> contacts = LocalContactManager.getInstance().getContacts();
								
								if (contacts != null && !contacts.isEmpty()) {
									OUT_FOR_NUMBER: for (Contact contact : contacts) {
										if (contact.mPhoneNumbers != null && !contact.mPhoneNumbers.isEmpty()) {
											if (contact.mPhoneNumbers.contains(number)) {
												contactName = contact.mContactName;
												break OUT_FOR_NUMBER;
											}
										}
									}
								}
								
								// Stops the keys loop too; without a match, the next key is tried.
								if (contactName != null) {
									break;
								}
							}
						}
					}
				}
			}
			
			// No matching contact falls back to the notification's own reason, which is hidden
			// when null or empty.
			if (contactName == null) {
				String reason = notification.getReason();
				
				if (reason != null && reason.length() > 0) {
					notificationViewHolder.reason.setText(reason);
					notificationViewHolder.reason.setVisibility(View.VISIBLE);
				} else {
					notificationViewHolder.reason.setVisibility(View.GONE);
				}
			} else {
				notificationViewHolder.reason.setVisibility(View.VISIBLE);
				// A matching contact's name is formatted into
				// str_user_notification_contact_registered, replacing the notification's reason.
				notificationViewHolder.reason.setText(activity.getString(R.string.str_user_notification_contact_registered, contactName));
			}
		} else {
			String reason = notification.getReason();
			
			if (reason != null && reason.length() > 0) {
				notificationViewHolder.reason.setText(reason);
				notificationViewHolder.reason.setVisibility(View.VISIBLE);
			} else {
				notificationViewHolder.reason.setVisibility(View.GONE);
			}
		}
		
		notificationViewHolder.time.setText(AppUtil.formatChatTime(notification.getTimestamp()));
		
		// The status label shows str_added only when the target user is already a friend;
		// otherwise it is hidden, so a recycled row never keeps an earlier state.
		if (PengYouQuanManager.getInstance().hasFriend(nameCard.getId().getId())) {
			notificationViewHolder.status.setVisibility(View.VISIBLE);
			notificationViewHolder.status.setText(R.string.str_added);
		} else {
			notificationViewHolder.status.setVisibility(View.GONE);
		}
		
		// The add button is hidden for every row.
		notificationViewHolder.addButton.setVisibility(View.GONE);
			
		// Both branches set the cover and the background, so a recycled row always takes the look
		// of its current notification.
		if (notification.isRead()) {
			notificationViewHolder.photoCover.setImageResource(R.drawable.stream_detail_user_photo_bg);
			view.setBackgroundResource(R.drawable.bg);
		} else {
			notificationViewHolder.photoCover.setImageResource(R.drawable.noti_unread_user_photo_bg);
			view.setBackgroundResource(R.drawable.noti_unread_bg);
		}
		
		return view;
	}
}
