/*
 * Names the message whose share-with list ShareWithListThread fetches.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.MessageId;

public class ShareWithListParam extends RequestParam {
  public MessageId mMessageId;

  @Override
  public Class<? extends RequestThread> getRequestThreadClass() {
    return ShareWithListThread.class;
  }
}
