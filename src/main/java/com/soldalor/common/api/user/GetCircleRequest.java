package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;

/**
 * Exactly one selector is set by each public constructor; circleId, ifriendId and fullSync are
 * never set together. new GetCircleRequest(false) sets no selector at all.
 */
@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
public class GetCircleRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  // get the members of this circle.
  private CircleId circleId;
  // get the belonging-circles of this ifriend.
  private IfriendId ifriendId;
  // get all circle info, ifriend list (for each circle), and phone list (for each circle).
  private boolean fullSync;

  /**
   * Leaves every selector unset: null ids and fullSync false.
   */
  GetCircleRequest() {
    
  }
  
  public GetCircleRequest(CircleId circleId) {
    this.circleId = circleId;
  }

  public GetCircleRequest(IfriendId ifriendId) {
    this.ifriendId = ifriendId;
  }
  
  public GetCircleRequest(boolean fullSync) {
    this.fullSync = fullSync;
  }

  public CircleId getCircleId() {
    return circleId;
  }

  public IfriendId getIfriendId() {
    return ifriendId;
  }
  
  public boolean isFullSync() {
    return fullSync;
  }
}
