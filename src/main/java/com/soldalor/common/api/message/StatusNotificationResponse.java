package com.soldalor.common.api.message;

import com.soldalor.common.data.MessageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries up to three notification entries, and any of them may be null.
 */
public class StatusNotificationResponse extends WithMessageDetailsNoListResponse {
  private static final long serialVersionUID = 1L;

  private StatusNotificationResponse$Entry updateNotification;
  private StatusNotificationResponse$Entry messageNotification;
  private StatusNotificationResponse$Entry userNotification;

  @Override
  public List<MessageDetail> getMessageDetails() {
    // Builds a new list on each call. Null entries and null details are skipped, so the list may
    // be empty.
    List<MessageDetail> messageDetails = new ArrayList<MessageDetail>();
    // The update detail comes first, then the message detail. The user notification entry never
    // adds anything here.
    if (updateNotification != null && updateNotification.messageDetail != null) {
      messageDetails.add(updateNotification.messageDetail);
    }
    if (messageNotification != null && messageNotification.messageNotification != null
        && messageNotification.messageNotification.getMessageDetail() != null) {
      messageDetails.add(messageNotification.messageNotification.getMessageDetail());
    }

    return messageDetails;
  }

  public StatusNotificationResponse$Entry getMessageNotificationEntry() {
    return messageNotification;
  }

  public StatusNotificationResponse$Entry getUpdateNotificationEntry() {
    return updateNotification;
  }

  public StatusNotificationResponse$Entry getUserNotificationEntry() {
    return userNotification;
  }

  /**
   * True only when all three entries are null. An entry with a count of 0 still makes this false.
   */
  public boolean isEmpty() {
    return updateNotification == null && messageNotification == null && userNotification == null;
  }

  public void setMessageNotificationEntry(StatusNotificationResponse$Entry messageNotificationEntry) {
    this.messageNotification = messageNotificationEntry;
  }

  public void setUpdateNotificationEntry(StatusNotificationResponse$Entry updateNotificationEntry) {
    this.updateNotification = updateNotificationEntry;
  }

  public void setUserNotificationEntry(StatusNotificationResponse$Entry userNotificationEntry) {
    this.userNotification = userNotificationEntry;
  }

}
