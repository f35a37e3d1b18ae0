/*
 * Holds up to three notification slots: update, message and user. Each slot is an Entry made by
 * one of Entry's factories, which copies the last id, last sender and count out of the source
 * object and rejects a null sender. getMessageDetails gathers the MessageDetail objects reachable
 * from the update and message slots into a fresh list, and the user slot adds nothing there.
 * isEmpty is true only while all three slots are null.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.UserNotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusNotificationResponse extends WithMessageDetailsNoListResponse {
  private static final long serialVersionUID = 1L;

  private Entry updateNotification;
  private Entry messageNotification;
  private Entry userNotification;

  /**
   * Builds a new list on each call, so adding to the result does not change this response. The
   * update detail comes first, then the message detail. A null Entry or a null detail is skipped,
   * so the list has 0, 1 or 2 elements.
   */
  @Override
  public List<MessageDetail> getMessageDetails() {
    List<MessageDetail> messageDetails = new ArrayList<MessageDetail>();
    if (updateNotification != null && updateNotification.messageDetail != null) {
      messageDetails.add(updateNotification.messageDetail);
    }
    if (messageNotification != null && messageNotification.messageNotification != null
        && messageNotification.messageNotification.getMessageDetail() != null) {
      messageDetails.add(messageNotification.messageNotification.getMessageDetail());
    }

    return messageDetails;
  }

  public Entry getMessageNotificationEntry() {
    return messageNotification;
  }

  public Entry getUpdateNotificationEntry() {
    return updateNotification;
  }

  public Entry getUserNotificationEntry() {
    return userNotification;
  }

  /**
   * Only checks whether entries were set, not their counts, so an Entry with count 0 still makes
   * the response non-empty.
   */
  public boolean isEmpty() {
    return updateNotification == null && messageNotification == null && userNotification == null;
  }

  public void setMessageNotificationEntry(Entry messageNotificationEntry) {
    this.messageNotification = messageNotificationEntry;
  }

  public void setUpdateNotificationEntry(Entry updateNotificationEntry) {
    this.updateNotification = updateNotificationEntry;
  }

  public void setUserNotificationEntry(Entry userNotificationEntry) {
    this.userNotification = userNotificationEntry;
  }


  /**
   * Summary of one notification stream in which the factory that created it fills one payload
   * field. None of the three factories sets timestamp or content, so those keep their defaults of
   * 0 and null.
   */
  public static class Entry implements Serializable {
    private static final long serialVersionUID = 1L;

    public static Entry messageNotification(MessageNotification notification, int count) {
      Entry entry = new Entry();
      entry.messageNotification = notification;
      entry.lastId = notification.getLastId();
      entry.lastSender = notification.getSender();
      entry.count = count;
      // Runs after the fields are filled but before the Entry is returned, so a notification
      // without a sender throws NullPointerException instead of yielding an Entry with a null
      // lastSender.
      Preconditions.checkNotNull(entry.lastSender);
      return entry;
    }

    public static Entry updateNotification(MessageDetail updateNotification, int count) {
      Entry entry = new Entry();
      entry.messageDetail = updateNotification;
      entry.lastId = updateNotification.getLastMessageId();
      // The sender is read through the topic message, so a MessageDetail whose getTopicMessage
      // returns null throws NullPointerException here, before the sender check.
      entry.lastSender = updateNotification.getTopicMessage().getSender();
      entry.count = count;
      Preconditions.checkNotNull(entry.lastSender);
      return entry;
    }

    public static Entry userNotification(UserNotification notification, int count) {
      Entry entry = new Entry();
      entry.userNotification = notification;
      entry.lastId = notification.getId();
      // For user notifications lastSender holds the target user, not a sender.
      entry.lastSender = notification.getTargetUser();
      entry.count = count;
      Preconditions.checkNotNull(entry.lastSender);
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
}
