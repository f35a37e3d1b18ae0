/*
 * Represents a reply under a topic message, built in three ways: fill from a received
 * ReplyMessage, fillWhenSending for the user's own outgoing reply, and fillFakeReply for a
 * placeholder. mIsLocal tells the last two apart from server replies. In fill, the sender is
 * resolved in this order: the current user's card from the PengYouQuanManager singleton, otherwise
 * the participant map.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.ReplyMessage;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.SendReplyParam;

import java.io.Serializable;
import java.util.Map;

public class ReplyMessageObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public MessageId mTopicMessageId;

	public MessageId mMessageId;

	public String mContent;

	public long mTimestamp;

	public String mCity;

	public NameCard mNameCard;

	/**
	 * True for replies built on this device (outgoing or placeholder), false for those made by
	 * fill.
	 */
	public boolean mIsLocal;

	public static ReplyMessageObject fill(ReplyMessage replyMessage, Map<IfriendId, NameCard> participantMap) {
		// Empty content is rejected as well as null, so a blank reply yields null.
		if (replyMessage == null || replyMessage.getId() == null || replyMessage.getContent() == null || replyMessage.getContent().length() == 0
				|| replyMessage.getParentMessageId() == null) {
			return null;
		}

		IfriendId otherId = replyMessage.getSender();
		if (otherId == null || otherId.getId() == null) {
			return null;
		}

		NameCard sender = null;
		if (PengYouQuanManager.getInstance().isMe(otherId.getId())) {
			sender = PengYouQuanManager.getInstance().getMyNameCard();
		} else if (participantMap != null) {
			sender = participantMap.get(otherId);
		}
		// A sender found in neither place causes the reply to be dropped.
		if (sender == null) {
			return null;
		}

		ReplyMessageObject replyMessageObject = new ReplyMessageObject();
		replyMessageObject.mIsLocal = false;
		replyMessageObject.mTopicMessageId = replyMessage.getParentMessageId();
		replyMessageObject.mMessageId = replyMessage.getId();
		replyMessageObject.mContent = replyMessage.getContent();
		replyMessageObject.mTimestamp = replyMessage.getServerTimestamp();
		replyMessageObject.mCity = replyMessage.getCity();
		replyMessageObject.mNameCard = sender;
		return replyMessageObject;
	}

	public static ReplyMessageObject fillWhenSending(SendReplyParam param) {
		ReplyMessageObject replyMessageObject = new ReplyMessageObject();
		replyMessageObject.mIsLocal = true;
		replyMessageObject.mTopicMessageId = param.mTopicMessageId;
		// The id is the current time in milliseconds as text, for example 12345 becomes "12345".
		// Two replies built in the same millisecond therefore get the same id.
		replyMessageObject.mMessageId = new MessageId(String.valueOf(System.currentTimeMillis()));
		replyMessageObject.mContent = param.mContent;
		replyMessageObject.mTimestamp = param.mTimestamp;
		// A reply built locally has no city.
		replyMessageObject.mCity = null;
		replyMessageObject.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		return replyMessageObject;
	}

	/**
	 * Placeholder reply whose content is "..." and that has no topic or message id. It is stamped
	 * with the current time and attributed to the current user, so code reading mTopicMessageId or
	 * mMessageId must allow null.
	 */
	public static ReplyMessageObject fillFakeReply() {
		ReplyMessageObject replyMessageObject = new ReplyMessageObject();
		replyMessageObject.mIsLocal = true;
		replyMessageObject.mTopicMessageId = null;
		replyMessageObject.mMessageId = null;
		replyMessageObject.mContent = "...";
		replyMessageObject.mTimestamp = System.currentTimeMillis();
		replyMessageObject.mCity = null;
		replyMessageObject.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		return replyMessageObject;
	}
}
