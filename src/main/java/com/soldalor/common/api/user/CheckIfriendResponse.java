/*
 * Carries the reply to a friend check: whether the user already exists with a device verification
 * code, or, from the static factory, only a flag that an invitation is required.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class CheckIfriendResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  /**
   * invitationRequired is true and the code is left null.
   */
  public static CheckIfriendResponse invitationRequired() {
    CheckIfriendResponse response = new CheckIfriendResponse();
    response.invitationRequired = true;
    return response;
  }

  private boolean existingUser;
  private String deviceVerificationCode;
  private boolean invitationRequired;

  /**
   * Leaves both flags false and the code null; the invitationRequired factory starts from this
   * state.
   */
  CheckIfriendResponse() {
    
  }
  
  /**
   * Never sets invitationRequired, so replies built here always report it false.
   */
  public CheckIfriendResponse(boolean existingUser, String deviceVerificationCode) {
    this.existingUser = existingUser;
    this.deviceVerificationCode = deviceVerificationCode;
  }
  
  public String getDeviceVerificationCode() {
    return deviceVerificationCode;
  }
  
  public boolean isExistingUser() {
    return existingUser;
  }

  public boolean isInvitationRequired() {
    return invitationRequired;
  }
}
