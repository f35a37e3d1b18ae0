/*
 * Bundles a topic message with what is shown around it: its root message, replies, emotions,
 * referenced messages, counters, the requester's rating and the favorite flag. Most fields are
 * plain holders filled by setters. getLastMessageId derives the id of the newest activity from the
 * replies list and caches it. toString summarizes only the fields that are present.
 */
package com.soldalor.common.data;

import com.google.common.base.MoreObjects;
import com.soldalor.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class MessageDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  private String interestedReason;

  private MessageId lastReplyMessageId;

  private MessageCounter messageCounter;

  private RecommendCounter recommendCounter;

  private List<TopicMessage> referencedTopicMessages;

  private List<EmotionMessage> emotions;

  private List<ReplyMessage> replies;

  private boolean favorite;

  private MessageId requesterRecommended;

  private TopicMessage rootMessage;

  private TopicMessage topicMessage;

  private UserRating userRating;

  public MessageDetail() {
  }

  /**
   * Wraps just the message, leaving root, replies and emotions null and favorite false.
   */
  public MessageDetail(TopicMessage message) {
    this(message, null, null, null, false);
  }

  public MessageDetail(TopicMessage topicMessage, TopicMessage rootMessage, List<ReplyMessage> replies,
      List<EmotionMessage> emotions, boolean favorite) {
    this.topicMessage = topicMessage;
    this.rootMessage = rootMessage;
    this.replies = replies;
    this.emotions = emotions;
    this.favorite = favorite;
  }

  public List<EmotionMessage> getEmotions() {
    return emotions;
  }

  public String getInterestedReason() {
    return interestedReason;
  }

  /**
   * The result is computed on the first call and cached. With replies [r1, r2] it is r1's id; with
   * null or empty replies it is the topic message's id, so topicMessage must be non-null in that
   * case. The cache is never reset, so calling setReplies or setTopicMessage after the first call
   * does not change the result.
   */
  public MessageId getLastMessageId() {
    if (lastReplyMessageId == null) {
      lastReplyMessageId = getLastReplyMessage() != null ? getLastReplyMessage().getId() : topicMessage.getId();
    }
    return lastReplyMessageId;
  }

  /**
   * Reads the first element of replies as the last reply, so the list is taken to be newest first.
   * A null or empty list gives null.
   */
  public ReplyMessage getLastReplyMessage() {
    return !CollectionUtil.isEmpty(replies) ? replies.get(0) : null;
  }

  public MessageCounter getMessageCounter() {
    return messageCounter;
  }

  public RecommendCounter getRecommendCounter() {
    return recommendCounter;
  }

  public List<TopicMessage> getReferencedTopicMessages() {
    return referencedTopicMessages;
  }

  public List<ReplyMessage> getReplies() {
    return replies;
  }

  public MessageId getRequesterRecommended() {
    return requesterRecommended;
  }

  public TopicMessage getRootMessage() {
    return rootMessage;
  }

  public TopicMessage getTopicMessage() {
    return topicMessage;
  }

  public UserRating getUserRating() {
    return userRating;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setEmotions(List<EmotionMessage> emotions) {
    this.emotions = emotions;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public void setInterestedReason(String interestedReason) {
    this.interestedReason = interestedReason;
  }

  public void setMessageCounter(MessageCounter messageCounter) {
    this.messageCounter = messageCounter;
  }

  public void setRecommendCounter(RecommendCounter recommendCounter) {
    this.recommendCounter = recommendCounter;
  }

  public void setReferencedTopicMessages(List<TopicMessage> referencedTopicMessages) {
    this.referencedTopicMessages = referencedTopicMessages;
  }

  public void setReplies(List<ReplyMessage> replies) {
    this.replies = replies;
  }

  public void setRequesterRecommended(MessageId requesterRecommended) {
    this.requesterRecommended = requesterRecommended;
  }

  public void setRootMessage(TopicMessage rootMessage) {
    this.rootMessage = rootMessage;
  }

  public void setTopicMessage(TopicMessage topicMessage) {
    this.topicMessage = topicMessage;
  }

  public void setUserRating(UserRating userRating) {
    this.userRating = userRating;
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper messageDetailStr = MoreObjects.toStringHelper(this)
        .add("message:", topicMessage);

    if (rootMessage != null) {
      messageDetailStr.add("root", rootMessage);
    }

    // Prints the whole replies list when it is non-null, even if it is empty.
    if (replies != null) {
      messageDetailStr.add("last replies", replies);
    }

    // Only the reply and forward counts are shown. The other counters, and fields such as
    // emotions, favorite and userRating, are left out of the string.
    if (messageCounter != null) {
      messageDetailStr.add("replies", messageCounter.getReplies())
          .add("forwards", messageCounter.getForwards());
    }

    return messageDetailStr.toString();
  }
}
