/*
 * Turns an emotion reaction into a serializable view object, either from a received EmotionMessage
 * through fill or from the user's own outgoing reply through fillWhenSending. Both paths attach
 * the reactor's NameCard. The current user's card comes from the PengYouQuanManager singleton, and
 * anyone else's comes from the participant map passed in. getDrawableId maps a reaction type to
 * its drawable resource and also acts as the filter for supported types in fill.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.SendReplyParam;

import java.io.Serializable;
import java.util.Map;

public class EmotionObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public MessageId mTopicMessageId;

	public EmotionMessage.Type mType;

	public long mTimestamp;

	public NameCard mNameCard;

	private EmotionObject() {
		// NO-OP
	}

	public static EmotionObject fill(EmotionMessage message, Map<IfriendId, NameCard> participantMap) {
		// A type with no drawable (-1) is rejected here, so a received reaction of an unlisted
		// type yields null rather than an object without an icon.
		if (message == null || message.getType() == null || (getDrawableId(message.getType()) == -1) || message.getParentMessageId() == null) {
			return null;
		}

		IfriendId otherId = message.getSender();
		if (otherId == null || otherId.getId() == null) {
			return null;
		}

		NameCard sender = null;
		// The current user is resolved through the manager, so participantMap need not contain the
		// user's own id; a sender missing from both yields null.
		if (PengYouQuanManager.getInstance().isMe(otherId.getId())) {
			sender = PengYouQuanManager.getInstance().getMyNameCard();
		} else if (participantMap != null) {
			sender = participantMap.get(otherId);
		}
		if (sender == null) {
			return null;
		}

		EmotionObject emotionObject = new EmotionObject();
		emotionObject.mTopicMessageId = message.getParentMessageId();
		emotionObject.mType = message.getType();
		emotionObject.mTimestamp = message.getServerTimestamp();
		emotionObject.mNameCard = sender;
		return emotionObject;
	}

	/**
	 * Nothing is null-checked here: param must be non-null, and the reaction is always attributed
	 * to the current user at the param's timestamp.
	 */
	public static EmotionObject fillWhenSending(SendReplyParam param) {
		EmotionObject emotionObject = new EmotionObject();
		emotionObject.mTopicMessageId = param.mTopicMessageId;
		emotionObject.mType = param.mEmotionType;
		emotionObject.mTimestamp = param.mTimestamp;
		emotionObject.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		return emotionObject;
	}

	/**
	 * Returns -1 for null or for any type outside the five cases, which fill treats as
	 * unsupported.
	 */
	public static int getDrawableId(EmotionMessage.Type emotionType) {
		if (emotionType == null) {
			return -1;
		}

		switch (emotionType) {
		case LIKE:
			return R.drawable.stream_button_like_red;
		case LAUGH:
			return R.drawable.stream_button_like_laugh;
		case COOL:
			return R.drawable.stream_button_like_cool;
		case SAD:
			return R.drawable.stream_button_like_sad;
		case EMBARRASSED:
			return R.drawable.stream_button_like_jiong;

		default:
			return -1;
		}
	}
}
