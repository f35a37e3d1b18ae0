package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.ChangeEvent;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;

import java.util.List;

/**
 * The change events since the requested id, with the name cards and stories they refer to, and
 * the id to sync from next time.
 */
public class ChangeEventSyncResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<ChangeEvent<?>> changeEvents;
  private List<NameCard> nameCards;
  private List<Story> stories;
  private MessageId syncId;

  ChangeEventSyncResponse() {
  }

  public ChangeEventSyncResponse(MessageId syncId, List<ChangeEvent<?>> changeEvents) {
    this.syncId = syncId;
    this.changeEvents = changeEvents;
  }

  public List<ChangeEvent<?>> getChangeEvents() {
    return changeEvents;
  }

  public List<NameCard> getNameCards() {
    return nameCards;
  }

  public List<Story> getStories() {
    return stories;
  }

  public MessageId getSyncId() {
    return syncId;
  }

  public void setNameCards(List<NameCard> nameCards) {
    this.nameCards = nameCards;
  }

  public void setStories(List<Story> stories) {
    this.stories = stories;
  }
}
