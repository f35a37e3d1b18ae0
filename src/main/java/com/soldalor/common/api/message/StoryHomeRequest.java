/*
 * Requests a page of stories from one owner's wall. It carries how many stories to return and how
 * many messages per story, plus an optional notification id and a lastStory string. The counts
 * start at the defaults of 10 stories and 4 messages per story, and the setters store any value as
 * given.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

@Deprecated
public class StoryHomeRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  public static final int DEFAULT_STORY_COUNT = 10;
  public static final int MAX_STORY_COUNT = 20;
  public static final int DEFAULT_MESSAGE_PER_STORY = 4;
  public static final int MAX_MESSAGE_PER_STORY = 20;

  private IfriendId wallOwner;
  private MessageId notificationId;
  private int storyCount = DEFAULT_STORY_COUNT;
  private int messageCount = DEFAULT_MESSAGE_PER_STORY;
  private String lastStory;

  /**
   * Package-private, so code outside this package must supply a wall owner through the public
   * constructor.
   */
  StoryHomeRequest() {}

  public StoryHomeRequest(IfriendId wallOwner) {
    this.wallOwner = wallOwner;
  }

  public String getLastStory() {
    return lastStory;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public MessageId getNotificationId() {
    return notificationId;
  }

  public int getStoryCount() {
    return storyCount;
  }

  /**
   * 要显示的微广播所有者
   */
  public IfriendId getWallOwner() {
    return wallOwner;
  }

  /**
   * Same type as StoryHomeResponse.getLastStory, which returns the story string of the last entry
   * in a response.
   */
  public void setLastStory(String lastStory) {
    this.lastStory = lastStory;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public void setNotificationId(MessageId notificationId) {
    this.notificationId = notificationId;
  }

  public void setStoryCount(int storyCount) {
    this.storyCount = storyCount;
  }

  public void setWallOwner(IfriendId wallOwner) {
    this.wallOwner = wallOwner;
  }
}
