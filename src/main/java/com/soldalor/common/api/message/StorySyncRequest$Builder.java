package com.soldalor.common.api.message;

import com.google.common.base.as;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;

/**
 * By default it starts at index 0 and fetches 20 messages.
 */
public class StorySyncRequest$Builder  {
  private MessageId fetchMessageId;
  private IfriendId wallOwner;
  private int startIndex = 0;
  private int fetchSize = 20;
  private StoryId storyId;

  public StorySyncRequest$Builder(IfriendId wallOwner, StoryId storyId) {
    // this(storyId) has to be the first statement, so storyId is handled before wallOwner.
    this(storyId);
    as.a(wallOwner);
    this.wallOwner = wallOwner;
  }

  /**
   * With this constructor wallOwner stays null, and StorySyncRequest.validate() asserts that it is
   * not null.
   */
  public StorySyncRequest$Builder(StoryId storyId) {
    as.a(storyId == null);
    this.storyId = storyId;
  }

  public StorySyncRequest build() {
    // This applies the same exclusivity rule as StorySyncRequest.validate(). Each call builds a
    // new request from the builder's current fields.
    as.a(fetchMessageId == null || startIndex == 0, "fetchMessageId and startIndex can not be both set");
    StorySyncRequest request = new StorySyncRequest();
    request.fetchMessageId = fetchMessageId;
    request.fetchSize = fetchSize;
    request.startIndex = startIndex;
    request.storyId = storyId;
    request.wallOwner = wallOwner;
    return request;
  }

  public StorySyncRequest$Builder withFetchSize(int fetchSize) {
    as.a(fetchSize > 0);
    this.fetchSize = fetchSize;
    return this;
  }

  public StorySyncRequest$Builder withMessageId(MessageId fetchMessageId) {
    as.a(fetchMessageId);
    this.fetchMessageId = fetchMessageId;
    return this;
  }

  public StorySyncRequest$Builder withStartIndex(int startIndex) {
    as.a(startIndex >= 0);
    this.startIndex = startIndex;
    return this;
  }
}
