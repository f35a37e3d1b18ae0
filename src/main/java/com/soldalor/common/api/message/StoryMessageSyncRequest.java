/*
 * Names the story whose messages are synced. The fetch range and fetch size live in
 * BaseMessageSyncRequest and are set through its setters.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.StoryId;

public class StoryMessageSyncRequest extends BaseMessageSyncRequest {
  private static final long serialVersionUID = 1L;

  private StoryId storyId;

  StoryMessageSyncRequest() {}

  public StoryMessageSyncRequest(StoryId storyId) {
    this.storyId = storyId;
  }

  /**
   * Goes through the inherited setters, so any checks those setters make also apply to values
   * passed here.
   */
  public StoryMessageSyncRequest(StoryId storyId, MessageRange fetchMessageRange, int fetchSize) {
    this.storyId = storyId;
    setFetchMessageRange(fetchMessageRange);
    setFetchSize(fetchSize);
  }

  public StoryId getStoryId() {
    return storyId;
  }

}
