/*
 * Adds nothing to BaseMessageSyncResponse and passes every value straight through. Its
 * package-private no-argument constructor leaves the inherited fields unset.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;

import java.util.List;

public class BatchMessageSyncResponse extends BaseMessageSyncResponse {
  private static final long serialVersionUID = 1L;

  BatchMessageSyncResponse() {}

  public BatchMessageSyncResponse(List<MessageDetail> messageDetails, MessageId fetchStartId,
      MessageId fetchEndId, boolean hasMore) {
    super(messageDetails, fetchStartId, fetchEndId, hasMore);
  }

}
