/*
 * Asks for the detail of one topic message by id. It also carries a flag for whether the topic
 * message's own content is wanted and an optional image size type. The flag starts false and the
 * size type null until set.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.MessageId;

public class TopicDetailRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private MessageId topicMessageId;
  /**
   * 是否要获取主消息内容
   */
  private boolean fetchTopicMessage;
  private ImageMeta.SizeType imageSizeType;

  /**
   * Package-private, leaving topicMessageId null, so public callers must pass the id through the
   * other constructor.
   */
  TopicDetailRequest() {}

  public TopicDetailRequest(MessageId topicMessageId) {
    this.topicMessageId = topicMessageId;
  }

  public ImageMeta.SizeType getImageSizeType() {
    return imageSizeType;
  }

  public MessageId getTopicMessageId() {
    return topicMessageId;
  }

  public boolean isFetchTopicMessage() {
    return fetchTopicMessage;
  }

  public void setFetchTopicMessage(boolean fetchTopicMessage) {
    this.fetchTopicMessage = fetchTopicMessage;
  }

  public void setImageSizeType(ImageMeta.SizeType imageSizeType) {
    this.imageSizeType = imageSizeType;
  }

}
