/*
 * Generated welcome message whose public constructor places it in CircleId.CIRCLE_BOTH.
 */
package com.soldalor.common.data;

public class WelcomeMessage extends GeneratedMessage {

  private static final long serialVersionUID = 1L;

  WelcomeMessage() {
  }

  public WelcomeMessage(long timestamp, IfriendId senderId, String content) {
    super(timestamp, senderId, content);
    setCircle(CircleId.CIRCLE_BOTH);
  }
}
