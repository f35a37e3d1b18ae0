/*
 * Carries the phone number, the code the user typed and the device verification code from
 * CheckIfriendResponse. All three are fixed at construction and there are no setters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.PhoneNumber;

/**
 * Checks the code the user received against the device verification code handed out by
 * CheckIfriendResponse.
 */
@NoAuth
@EncryptionRequired(Type.ENFORCED)
public class CheckVerificationCodeRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private PhoneNumber phoneNumber;
  private String verificationCode;
  private String deviceVerificationCode;

  /**
   * Leaves all three fields null. Only code in this package can call it.
   */
  CheckVerificationCodeRequest() {
  }

  /**
   * Stores the three values as given, without checks, so a null for any of them is kept.
   */
  public CheckVerificationCodeRequest(PhoneNumber phoneNumber, String verificationCode,
      String deviceVerificationCode) {
    this.phoneNumber = phoneNumber;
    this.verificationCode = verificationCode;
    this.deviceVerificationCode = deviceVerificationCode;
  }

  public String getDeviceVerificationCode() {
    return deviceVerificationCode;
  }

  public PhoneNumber getPhoneNumber() {
    return phoneNumber;
  }

  public String getVerificationCode() {
    return verificationCode;
  }
}
