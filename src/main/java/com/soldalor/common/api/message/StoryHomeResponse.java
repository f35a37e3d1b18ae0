/*
 * Returns a page of stories, each a StoryEntry pairing a story string with its message details.
 * Name cards come in through the constructor, and connection and counter objects are set
 * separately. The public constructor derives lastStory from the story string of the final entry.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendConnection;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.NameCard;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class StoryHomeResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<StoryEntry> stories;
  // 后台用于后台继续加载
  private String lastStory;
  private List<NameCard> nameCards;
  private IfriendConnection ifriendConnection;
  private IfriendCounter ifriendCounter;

  StoryHomeResponse() {}

  /**
   * A null or empty list leaves lastStory null. For stories [a, b, c], lastStory becomes c's story
   * string. Both lists are stored as passed, not copied.
   */
  public StoryHomeResponse(List<StoryEntry> stories, List<NameCard> nameCards) {
    this.stories = stories;

    if (stories != null && !stories.isEmpty()) {
      lastStory = stories.get(stories.size() - 1).getStory();
    }
    this.nameCards = nameCards;
  }

  public IfriendConnection getIfriendConnection() {
    return ifriendConnection;
  }

  public IfriendCounter getIfriendCounter() {
    return ifriendCounter;
  }

  public String getLastStory() {
    return lastStory;
  }

  public List<NameCard> getNameCards() {
    return nameCards;
  }

  public List<StoryEntry> getStories() {
    return stories;
  }

  /**
   * The value is stored in ifriendConnection and returned by getIfriendConnection.
   */
  public void setIfriendConnection(IfriendConnection channelOwnerRelation) {
    this.ifriendConnection = channelOwnerRelation;
  }

  public void setIfriendCounter(IfriendCounter channelOwnerCounter) {
    this.ifriendCounter = channelOwnerCounter;
  }



  /**
   * Pairs a story string with the message details returned for it and has no setters. The
   * package-private no-argument constructor leaves both fields null.
   */
  public static class StoryEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MessageDetail> messageDetails;
    private String story;

    StoryEntry() {}

    public StoryEntry(String story, List<MessageDetail> messageDetails) {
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
}
