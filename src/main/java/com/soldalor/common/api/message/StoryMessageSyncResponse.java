/*
 * Adds the story and its list of cowriter ids to a page of synced message details. The page values
 * go to BaseMessageSyncResponse through the constructor, while story and cowriters start null and
 * are set afterwards.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Story;

import java.util.List;

public class StoryMessageSyncResponse extends BaseMessageSyncResponse {
  private static final long serialVersionUID = 1L;

  private Story story;
  private List<IfriendId> cowriters;

  StoryMessageSyncResponse() {}

  /**
   * All four values are passed unchanged to the superclass constructor.
   */
  public StoryMessageSyncResponse(List<MessageDetail> messageDetails, MessageId fetchStartId,
      MessageId fetchEndId, boolean hasMore) {
    super(messageDetails, fetchStartId, fetchEndId, hasMore);
  }

  public List<IfriendId> getCowriters() {
    return cowriters;
  }

  public Story getStory() {
    return story;
  }

  public void setCowriters(List<IfriendId> cowriters) {
    this.cowriters = cowriters;
  }

  public void setStory(Story story) {
    this.story = story;
  }

}
