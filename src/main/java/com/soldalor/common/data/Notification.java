/*
 * Abstract base that holds the fields every notification shares, with subclasses supplying the
 * kind. Every field has a setter, the id included, so a notification built without an id can be
 * given one later.
 */
package com.soldalor.common.data;

import java.io.Serializable;

/**
 * Base of the notifications shown to the user: id, timestamp, content and whether it was read.
 */
public abstract class Notification implements WithId<MessageId>, Serializable {
  private static final long serialVersionUID = 1L;

  private MessageId id;
  /**
   * Stays 0 until setTimestamp runs.
   */
  private long timestamp;
  private String content;
  /**
   * false until setRead(true) is called.
   */
  private boolean read;

  protected Notification() {
  }

  protected Notification(MessageId id) {
    this.id = id;
  }

  public String getContent() {
    return content;
  }

  /**
   * Satisfies WithId<MessageId>. It is null when the no-argument constructor was used and setId
   * was not called.
   */
  @Override
  public MessageId getId() {
    return id;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isRead() {
    return read;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setId(MessageId id) {
    this.id = id;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
