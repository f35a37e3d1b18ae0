/*
 * Response for a shared message: the topic message id with its replies and emotions, plus a story,
 * the sharer's name card, name cards keyed by friend id, a message counter, the topic's detail and
 * a point of interest. The constructor fills the id, replies and emotions, and the rest come
 * through setters. The message counter has two sources, and the topic detail takes precedence over
 * the separately set counter.
 */
package com.soldalor.common.api.shared;

import com.soldalor.common.api.ApiResponse;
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

public class SharedMessageResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private Story story;
    private NameCard sharedBy;
    private Map<IfriendId, NameCard> nameCards;

    private MessageId topicMessageId;
    private MessageCounter messageCounter;

    private MessageDetail topicMessageDetail;

    private List<ReplyMessage> replies;

    private List<EmotionMessage> emotions;
    private Poi poi;

    SharedMessageResponse() {
    }

    public SharedMessageResponse(MessageId topicMessageId, List<ReplyMessage> replies, List<EmotionMessage> emotions) {
        this.topicMessageId = topicMessageId;
        this.replies = replies;
        this.emotions = emotions;
    }

    public List<EmotionMessage> getEmotions() {
        return emotions;
    }

    public MessageCounter getMessageCounter() {
        // When a topic detail is set, its counter wins. For example, after setMessageCounter(a)
        // and setTopicMessageDetail(d) this returns d's counter. With no detail it returns a, or
        // null if neither was set.
        return topicMessageDetail != null ? topicMessageDetail.getMessageCounter() : messageCounter;
    }

    /**
     * Returns the replies list passed to the constructor, under a different name.
     */
    public List<ReplyMessage> getMessages() {
        return replies;
    }

    public Map<IfriendId, NameCard> getNameCards() {
        return nameCards;
    }

    public Poi getPoi() {
        return poi;
    }

    public NameCard getSharedBy() {
        return sharedBy;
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

    public void setNameCards(Map<IfriendId, NameCard> nameCards) {
        this.nameCards = nameCards;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setSharedBy(NameCard sharedBy) {
        this.sharedBy = sharedBy;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setTopicMessageDetail(MessageDetail topicMessageDetail) {
        this.topicMessageDetail = topicMessageDetail;
    }
}
