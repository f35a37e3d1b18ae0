/*
 * Wraps the detail of one topic message together with its id, and the constructor requires both to
 * be non-null. The emotion, counter and reply getters read straight through to that detail.
 * getMessageDetails exposes the same detail as a one-element list.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.MessageCounter;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.ReplyMessage;

import java.util.List;

public class TopicDetailResponse extends WithMessageDetailsNoListResponse {
  private static final long serialVersionUID = 1L;

  private MessageId topicMessageId;
  private MessageDetail topicMessageDetail;

  TopicDetailResponse() {}

  /**
   * Each check throws NullPointerException naming its argument, so a response built here always
   * has a detail for the delegating getters to call.
   */
  public TopicDetailResponse(MessageId topicMessageId, MessageDetail topicMessageDetail) {
    Preconditions.checkNotNull(topicMessageId, "topicMessageId");
    Preconditions.checkNotNull(topicMessageDetail, "topicMessageDetail");

    this.topicMessageId = topicMessageId;
    this.topicMessageDetail = topicMessageDetail;
  }

  public List<EmotionMessage> getEmotions() {
    return topicMessageDetail.getEmotions();
  }

  public MessageCounter getMessageCounter() {
    return topicMessageDetail.getMessageCounter();
  }

  /**
   * Creates a new mutable list on each call, for example [topicMessageDetail], so changes to that
   * list do not reach this response.
   */
  @Override
  public List<MessageDetail> getMessageDetails() {
    return Lists.newArrayList(new MessageDetail[]{topicMessageDetail});
  }

  public List<ReplyMessage> getReplies() {
    return topicMessageDetail.getReplies();
  }

  public MessageDetail getTopicMessageDetail() {
    return topicMessageDetail;
  }

  public MessageId getTopicMessageId() {
    return topicMessageId;
  }


}
