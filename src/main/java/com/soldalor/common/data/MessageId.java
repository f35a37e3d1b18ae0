package com.soldalor.common.data;

public class MessageId extends TimeBasedId implements Comparable<MessageId> {
  private static final long serialVersionUID = 1L;

  public static final MessageId DUMMY_ID = new MessageId("82264df2-4d6c-11e0-9bc6-f0def11c8bd2");

  MessageId() {
  }

  public MessageId(String id) {
    super(id);
  }

  /**
   * Ids are ordered by compareTimestamp from TimeBasedId, not by their string value.
   */
  @Override
  public int compareTo(MessageId id) {
    return this.compareTimestamp(id);
  }
}
