package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.MessageId;

/**
 * Asks for the change events after lastSyncId; lastSyncId is null on the first sync.
 */
@EncryptionRequired(Type.ENFORCED)
public class ChangeEventSyncRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private MessageId lastSyncId;

  ChangeEventSyncRequest() {
  }

  public ChangeEventSyncRequest(MessageId lastSyncId) {
    this.lastSyncId = lastSyncId;
  }

  public MessageId getLastSyncId() {
    return lastSyncId;
  }
}
