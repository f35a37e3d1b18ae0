/*
 * Holds the answer for one message thread. The topic message id and its reply and emotion comment
 * lists are set at construction. Optional detail, name cards keyed by IfriendId, a counter, a
 * story and a place are filled in by setters. The counter getter prefers the counter inside the
 * topic message detail over the one stored here, so those two setters interact.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.BaseMessage;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageCounter;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.ReplyMessage;
import com.soldalor.common.data.Story;

import java.util.List;
import java.util.Map;

@Deprecated
public class MessageThreadResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so only code in this package can create an empty response; all fields stay
	 * null.
	 */
	MessageThreadResponse() { }

	private MessageId topicMessageId;
	@Deprecated
	private List<BaseMessage> messages;
	private List<ReplyMessage> replies; // normal message comments
	private List<EmotionMessage> emotions;	// emotion comments
	private MessageDetail topicMessageDetail;
	/**
	 * Keyed by IfriendId; stays null until setNameCards is called.
	 */
	private Map<IfriendId, NameCard> nameCards;
	private MessageCounter messageCounter;
	private Story story;
	private Poi poi;

	public MessageThreadResponse(MessageId topicMessageId, List<ReplyMessage> replies, List<EmotionMessage> emotions) {
		this.topicMessageId = topicMessageId;
		this.replies = replies;
		this.emotions = emotions;
	}

	public List<EmotionMessage> getEmotions() {
		return emotions;
	}

	/**
	 * Once a topic message detail is set, its counter wins and any value passed to
	 * setMessageCounter is ignored. For example, setting both returns the detail's counter, and
	 * setting neither returns null.
	 */
	public MessageCounter getMessageCounter() {
		if (topicMessageDetail != null) {
			return topicMessageDetail.getMessageCounter();
		}
		return messageCounter;
	}

	@Deprecated
	public List<BaseMessage> getMessages() {
		return messages;
	}

	public Map<IfriendId, NameCard> getNameCards() {
		return nameCards;
	}

	public Poi getPoi() {
		return poi;
	}

	public List<ReplyMessage> getReplies() {
		return replies;
	}

	public Story getStory() {
		return story;
	}

	public MessageDetail getTopicMessageDetail() {
		return topicMessageDetail;
	}

	public MessageId getTopicMessageId() {
		return topicMessageId;
	}

	public void setMessageCounter(MessageCounter messageCounter) {
		this.messageCounter = messageCounter;
	}

	@Deprecated
	public void setMessages(List<BaseMessage> messages) {
		this.messages = messages;
	}

	public void setNameCards(Map<IfriendId, NameCard> nameCards) {
		this.nameCards = nameCards;
	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}

	public void setStory(Story story) {
		this.story = story;
	}

	public void setTopicMessageDetail(MessageDetail topicMessageDetail) {
		this.topicMessageDetail = topicMessageDetail;
	}

}
