package com.soldalor.common.api.message;

import com.google.common.base.as;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.UserNotification;

import java.io.Serializable;

/**
 * Each factory fills exactly one payload field, plus lastId, lastSender and count. No factory sets
 * timestamp or content, so they stay 0 and null.
 */
public class StatusNotificationResponse$Entry implements Serializable {
  private static final long serialVersionUID = 1L;

  public static StatusNotificationResponse$Entry messageNotification(MessageNotification notification, int count) {
    StatusNotificationResponse$Entry entry = new StatusNotificationResponse$Entry();
    entry.messageNotification = notification;
    // The notification must be non-null, because its getters run before anything else.
    entry.lastId = notification.getLastId();
    entry.lastSender = notification.getSender();
    entry.count = count;
    as.a(entry.lastSender);
    return entry;
  }

  public static StatusNotificationResponse$Entry updateNotification(MessageDetail updateNotification, int count) {
    StatusNotificationResponse$Entry entry = new StatusNotificationResponse$Entry();
    entry.messageDetail = updateNotification;
    entry.lastId = updateNotification.getLastMessageId();
    // The sender is read through the topic message, so getTopicMessage() must not return null.
    entry.lastSender = updateNotification.getTopicMessage().getSender();
    entry.count = count;
    as.a(entry.lastSender);
    return entry;
  }

  public static StatusNotificationResponse$Entry userNotification(UserNotification notification, int count) {
    StatusNotificationResponse$Entry entry = new StatusNotificationResponse$Entry();
    entry.userNotification = notification;
    entry.lastId = notification.getId();
    // In this factory, lastSender holds the notification's target user.
    entry.lastSender = notification.getTargetUser();
    entry.count = count;
    as.a(entry.lastSender);
    return entry;
  }

  public MessageId lastId;
  public IfriendId lastSender;
  public long timestamp;
  public int count;
  public String content;
  public MessageNotification messageNotification;
  public MessageDetail messageDetail; // update notification
  public UserNotification userNotification;
}
