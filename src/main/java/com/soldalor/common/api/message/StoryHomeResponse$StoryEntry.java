package com.soldalor.common.api.message;

import com.soldalor.common.data.MessageDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs a story string with its message details. Both are stored as given and may be null.
 */
public class StoryHomeResponse$StoryEntry implements Serializable {
  private static final long serialVersionUID = 1L;

  private List<MessageDetail> messageDetails;
  private String story;

  StoryHomeResponse$StoryEntry() {}

  public StoryHomeResponse$StoryEntry(String story, List<MessageDetail> messageDetails) {
    this.story = story;
    this.messageDetails = messageDetails;
  }

  public List<MessageDetail> getMessageDetails() {
    return messageDetails;
  }

  public String getStory() {
    return story;
  }
}
