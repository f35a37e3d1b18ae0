/*
 * Request naming one target ifriend whose friend list is wanted; validate requires the target to
 * be set.
 */
package com.soldalor.common.api.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.Validatable;

public class GetFriendListRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  private IfriendId targetIfriend;

  GetFriendListRequest() {
    
  }
  
  public GetFriendListRequest(IfriendId targetIfriend) {
    this.targetIfriend = targetIfriend;
  }
  
  public IfriendId getTargetIfriend() {
    return targetIfriend;
  }
  
  /**
   * Guava's checkNotNull throws NullPointerException with the message "targetIfriend" when the
   * request has no target, for example one made through the no-arg constructor.
   */
  @Override
  public void validate() {
    Preconditions.checkNotNull(targetIfriend, "targetIfriend");
  }
}
