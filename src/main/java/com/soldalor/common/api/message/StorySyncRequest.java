/*
 * Requests messages of one story on a wall, naming the story either by a StoryId or by a story
 * string. Paging starts either from an index or from a message id. The Builder fills the
 * package-private fields directly and rejects a message id combined with a nonzero start index.
 * The deprecated constructors take a story string and leave storyId null. validate checks any
 * instance for a wall owner, for a storyId or a non-empty story, and for a zero start index
 * whenever a message id is set.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.SoldalorConstants;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;

@Deprecated
public class StorySyncRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  /**
   * Package-private so that Builder can fill these fields directly.
   */
  IfriendId wallOwner;
  StoryId storyId;
  @Deprecated
  private String story;
  MessageId fetchMessageId;
  /**
   * Defaults to 0, the only value validate accepts when fetchMessageId is set.
   */
  int startIndex = 0;
  int fetchSize;

  StorySyncRequest() {}

  /**
   * 没有story id的创建方法
   * @param wallOwner
   * @param story
   * @param startIndex
   * @param fetchSize
   */
  @Deprecated
  public StorySyncRequest(IfriendId wallOwner, String story, int startIndex, int fetchSize) {
    // Index-based paging leaves fetchMessageId null, so any startIndex passes validate. fetchSize
    // is stored here without the positive check that Builder.withFetchSize applies.
    Asserts.assertNotNull("wallOwner", wallOwner);
    Asserts.assertNotNull("story", story);

    this.wallOwner = wallOwner;
    this.story = story;
    this.startIndex = startIndex;
    this.fetchSize = fetchSize;
  }

  /**
   * Message-id paging leaves startIndex at its field default of 0, which meets the rule validate
   * applies when fetchMessageId is set.
   */
  @Deprecated
  public StorySyncRequest(IfriendId wallOwner, String story, MessageId fetchMessageId, int fetchSize) {
    Asserts.assertNotNull("wallOwner", wallOwner);
    Asserts.assertNotNull("story", story);
    Asserts.assertNotNull("fetchMessageId", fetchMessageId);

    this.fetchMessageId = fetchMessageId;
    this.wallOwner = wallOwner;
    this.story = story;
    this.fetchSize = fetchSize;
  }

  public MessageId getFetchMessageId() {
    return fetchMessageId;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public String getStory() {
    return story;
  }

  public StoryId getStoryId() {
    return storyId;
  }

  public IfriendId getWallOwner() {
    return wallOwner;
  }

  public void setStoryId(StoryId storyId) {
    this.storyId = storyId;
  }


  public void setWallOwner(IfriendId wallOwner) {
    this.wallOwner = wallOwner;
  }

  @Override
  public void validate() {
    Asserts.assertNotNull("wallOwner", wallOwner);
    // Either identifier is enough. A story that is null or empty counts as missing, so a request
    // with neither a storyId nor a non-empty story fails.
    Asserts.assertTrue("story", storyId != null || !Strings.isNullOrEmpty(story));
    if (fetchMessageId != null) {
      Asserts.assertTrue("startIndex", startIndex == 0);
    }
  }

  /**
   * Collects options and copies them into a new request in build. Each with-method checks its own
   * argument at once and returns this builder for chaining. The rule linking startIndex and
   * fetchMessageId waits for build, because it depends on two separate calls. The Builder never
   * sets the story string, so built requests rely on storyId.
   */
  public static class Builder  {
    private MessageId fetchMessageId;
    private IfriendId wallOwner;
    private int startIndex = 0;
    private int fetchSize = SoldalorConstants.DEFAULT_FETCH_SIZE;
    private StoryId storyId;

    /**
     * Calls the StoryId constructor first, so a null storyId throws IllegalArgumentException
     * before wallOwner is checked. Only this constructor sets wallOwner, which validate requires.
     */
    public Builder(IfriendId wallOwner, StoryId storyId) {
      this(storyId);
      Preconditions.checkNotNull(wallOwner);
      this.wallOwner = wallOwner;
    }

    /**
     * Leaves wallOwner null, so a request built from this constructor fails validate unless
     * setWallOwner is called on it.
     */
    public Builder(StoryId storyId) {
      Preconditions.checkArgument(storyId != null);
      this.storyId = storyId;
    }

    public StorySyncRequest build() {
      // For example, withStartIndex(5) together with withMessageId(id) throws
      // IllegalArgumentException here, while a start index of 0 together with a message id passes.
      Preconditions.checkArgument(fetchMessageId == null || startIndex == 0, "fetchMessageId and startIndex can not be both set");
      StorySyncRequest request = new StorySyncRequest();
      request.fetchMessageId = fetchMessageId;
      request.fetchSize = fetchSize;
      request.startIndex = startIndex;
      request.storyId = storyId;
      request.wallOwner = wallOwner;
      return request;
    }

    public Builder withFetchSize(int fetchSize) {
      Preconditions.checkArgument(fetchSize > 0);
      this.fetchSize = fetchSize;
      return this;
    }

    public Builder withMessageId(MessageId fetchMessageId) {
      Preconditions.checkNotNull(fetchMessageId);
      this.fetchMessageId = fetchMessageId;
      return this;
    }

    public Builder withStartIndex(int startIndex) {
      Preconditions.checkArgument(startIndex >= 0);
      this.startIndex = startIndex;
      return this;
    }
  }
}
