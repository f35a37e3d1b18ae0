/*
 * Reply to a verification-code request that reports the existingIfriend flag and carries a device
 * verification code. Both are set once through the two-argument constructor, with no setters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class GetVerificationCodeResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private boolean existingIfriend;
  private String deviceVerificationCode;

  GetVerificationCodeResponse() {
    
  }
  
  public GetVerificationCodeResponse(boolean existingIfriend, String deviceVerificationCode) {
    this.existingIfriend = existingIfriend;
    this.deviceVerificationCode = deviceVerificationCode;
  }
  
  public String getDeviceVerificationCode() {
    return deviceVerificationCode;
  }
  
  public boolean isExistingIfriend() {
    return existingIfriend;
  }
}
