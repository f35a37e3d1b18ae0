/*
 * Response holding the requested name card and a deprecated connection object. The public no-arg
 * constructor leaves both null, and the two-argument constructor is the only way to set them
 * because there are no setters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendConnection;
import com.soldalor.common.data.NameCard;

public class GetNameCardResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private NameCard nameCard;
  @Deprecated
  private IfriendConnection ifriendConnection;

  public GetNameCardResponse() {
    
  }
  
  public GetNameCardResponse(NameCard nameCard, IfriendConnection ifriendConnection) {
    this.nameCard = nameCard;
    this.ifriendConnection = ifriendConnection;
  }
  
  public IfriendConnection getIfriendConnection() {
    return ifriendConnection;
  }

  public NameCard getNameCard() {
    return nameCard;
  }
}
