/*
 * Abstract topic message base whose constructor passes timestamp, sender and content straight to
 * the topic message constructor.
 */
package com.soldalor.common.data;

public abstract class GeneratedMessage extends TopicMessage {
  private static final long serialVersionUID = 1L;

  GeneratedMessage() {
    super();
  }

  public GeneratedMessage(long timestamp, IfriendId senderId, String content) {
    super(timestamp, senderId, content);
  }
}
