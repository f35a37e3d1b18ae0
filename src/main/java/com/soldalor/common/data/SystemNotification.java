/*
 * Notification to a client of one Type. The public constructor refuses SPLASH and MESSAGE, so
 * those come from splash() and message(), while upgrade() builds UPGRADE and other types use the
 * constructor. The id, timestamp and resolved splash Message are set afterwards through setters.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public class SystemNotification implements WithId<MessageId>, Serializable {
  private static final long serialVersionUID = 1L;
  
  private Type type;
  private MessageId id;
  private long timestamp;
  /**
   * Filled only through setSplashMessage, separately from splashMessageId.
   */
  private Message splashMessage;
  private String content;
  private String newClientVersion;
  private MessageId splashMessageId;

  SystemNotification() {
  }

  public SystemNotification(Type type) {
    // For example new SystemNotification(Type.LOGOUT) passes, while Type.SPLASH throws
    // IllegalArgumentException.
    Preconditions.checkArgument(type != Type.SPLASH && type != Type.MESSAGE);
    this.type = type;
  }
  
  /**
   * Stores the text in content; no other field besides type is set.
   */
  public static SystemNotification message(String message) {
    SystemNotification notification = new SystemNotification();
    notification.type = Type.MESSAGE;
    notification.content = message;
    return notification;
  }
  
  /**
   * Keeps only the message id; the Message itself is attached later through setSplashMessage.
   */
  public static SystemNotification splash(MessageId messageId) {
    SystemNotification notification = new SystemNotification();
    notification.type = Type.SPLASH;
    notification.splashMessageId = messageId;
    return notification;
  }
  
  /**
   * newVersionTitle goes into content, the same field message() uses for its text.
   */
  public static SystemNotification upgrade(String newClientVersion, String newVersionTitle) {
    SystemNotification notification = new SystemNotification();
    notification.type = Type.UPGRADE;
    notification.newClientVersion = newClientVersion;
    notification.content = newVersionTitle;
    return notification;
  }

  public String getContent() {
    return content;
  }

  @Override
  public MessageId getId() {
    return id;
  }

  public String getNewClientVersion() {
    return newClientVersion;
  }
  
  public Message getSplashMessage() {
    return splashMessage;
  }
  
  public MessageId getSplashMessageId() {
    return splashMessageId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public Type getType() {
    return type;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setId(MessageId id) {
    this.id = id;
  }
  
  public void setSplashMessage(Message splashMessage) {
    this.splashMessage = splashMessage;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  

  public enum Type {
    UPGRADE,
    MESSAGE,
    CLEAR,
    LOGOUT,
    RESET,
    CONFIG,
    PREFERENCE,
    SPLASH;
  }
}
