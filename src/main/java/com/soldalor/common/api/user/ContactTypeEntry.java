package com.soldalor.common.api.user;

import com.soldalor.common.data.IfriendEntry;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserRelationType;
import com.soldalor.common.data.WithSequenceId;

/**
 * How one uploaded contact stands to the user; sequenceId is the contact's id as sent in
 * ContactUploadRequest.ExternalUserEntry.
 */
public class ContactTypeEntry extends IfriendEntry implements WithSequenceId {
  private static final long serialVersionUID = 1L;

  private long sequenceId;

  ContactTypeEntry() {
  }

  public ContactTypeEntry(long sequenceId, UserRelationType type, NameCard nameCard) {
    this.sequenceId = sequenceId;
    setUserRelationType(type);
    setNameCard(nameCard);
  }

  @Override
  public long getSequenceId() {
    return sequenceId;
  }
}
