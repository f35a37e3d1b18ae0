/*
 * Converts a server MessageNotification into a serializable object and returns null whenever a
 * required part is missing. The sender's NameCard is looked up in this order: the current user
 * through the PengYouQuanManager singleton, then anyone else through invitedContactsMap. For every
 * type except WALL_VISIT, the referenced topic message is built by TopicMessageObject.fill with
 * all four hint maps. If that build fails, the whole notification is dropped.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.Serializable;
import java.util.Map;

public class MessageNotificationObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public MessageId mId;

	public MessageNotification.Type mType;

	public NameCard mSenderNameCard;

	public boolean mIsRead;

	public String mContent;

	public long mTimestamp;

	public TopicMessageObject mTopicMessage;

	private MessageNotificationObject() {
		// NO-OP
	}

	public static MessageNotificationObject fill(MessageNotification notification, Map<IfriendId, NameCard> invitedContactsMap,
			Map<VendorKey, WeiboUser> invitedWeiboUsersMap, Map<StoryId, Story> storyHintMap, Map<PoiId, Poi> poiHintMap) {
		if (notification == null || notification.getId() == null) {
			return null;
		}

		// Content is required even once the id is present, so a notification with null content is
		// skipped rather than shown empty.
		if (notification.getContent() == null) {
			return null;
		}

		IfriendId otherId = notification.getSender();
		if (otherId == null) {
			return null;
		}

		NameCard sender = null;
		if (PengYouQuanManager.getInstance().isMe(otherId.getId())) {
			sender = PengYouQuanManager.getInstance().getMyNameCard();
		} else if (invitedContactsMap != null) {
			sender = invitedContactsMap.get(otherId);
		}
		if (sender == null) {
			return null;
		}

		TopicMessageObject topicMessage = null;
		// WALL_VISIT notifications get no topic, so mTopicMessage stays null for them, and readers
		// must check mType before using it.
		if (notification.getType() != MessageNotification.Type.WALL_VISIT) {
			// invitedContactsMap doubles as the participant map for the topic, so the topic's
			// people are resolved from the same contacts as the sender.
			topicMessage = TopicMessageObject.fill(notification.getMessageDetail(), invitedContactsMap, invitedWeiboUsersMap, storyHintMap,
					poiHintMap, null);
			// A notification whose topic cannot be built is discarded entirely instead of being
			// kept without its message.
			if (topicMessage == null) {
				return null;
			}
		}

		MessageNotificationObject notificationObject = new MessageNotificationObject();
		notificationObject.mId = notification.getId();
		notificationObject.mContent = notification.getContent();
		notificationObject.mTimestamp = notification.getTimestamp();
		notificationObject.mIsRead = notification.isRead();
		notificationObject.mType = notification.getType();
		notificationObject.mSenderNameCard = sender;
		notificationObject.mTopicMessage = topicMessage;
		return notificationObject;
	}
}
