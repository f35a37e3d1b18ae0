/*
 * Response carrying a list of name cards and a flag telling whether they are the target's friends
 * or friends in common. The two static factories are the only public way to build it, and each
 * fixes the flag.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;

import java.util.List;

public class GetFriendListResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<NameCard> friends;
  // true: the list holds the friends of the target iFriend.
  // false: the list holds the common friends.
  private boolean isFriend;

  GetFriendListResponse() {
    
  }

  /**
   * Sets isFriend to false, so isFriend() reports the list as common friends rather than the
   * target's own friends.
   */
  public static GetFriendListResponse commonFriends(List<NameCard> friends) {
    GetFriendListResponse response = new GetFriendListResponse();
    response.friends = friends;
    response.isFriend = false;
    return response;
  }
  
  public static GetFriendListResponse friends(List<NameCard> friends) {
    GetFriendListResponse response = new GetFriendListResponse();
    response.friends = friends;
    response.isFriend = true;
    return response;
  }

  public List<NameCard> getFriends() {
    return friends;
  }

  public boolean isFriend() {
    return isFriend;
  }
}
