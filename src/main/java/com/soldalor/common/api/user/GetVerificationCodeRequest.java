/*
 * Request carrying the phone number for which a verification code is wanted; the number is fixed
 * at construction and has no setter.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.PhoneNumber;

public class GetVerificationCodeRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private PhoneNumber phoneNumber;

  GetVerificationCodeRequest() {
    
  }
  
  public GetVerificationCodeRequest(PhoneNumber phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
  
  public PhoneNumber getPhoneNumber() {
    return phoneNumber;
  }
}
