package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.PhoneNumber;

/**
 * Asks whether the phone number belongs to a user, and has a verification code sent to it. The
 * invitation code is null unless given; resend defaults to false until setResend is called.
 */
@NoAuth
@EncryptionRequired(Type.ENFORCED)
public class CheckIfriendRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private PhoneNumber phoneNumber;

  private String invitationCode;

  private boolean resend;

  CheckIfriendRequest() {
    
  }
  
  public CheckIfriendRequest(PhoneNumber phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
  
  public CheckIfriendRequest(PhoneNumber phoneNumber, String invitationCode) {
    this.phoneNumber = phoneNumber;
    this.invitationCode = invitationCode;
  }

  public String getInvitationCode() {
    return invitationCode;
  }

  public PhoneNumber getPhoneNumber() {
    return phoneNumber;
  }

  public boolean isResend() {
    return resend;
  }

  public void setResend(boolean resend) {
    this.resend = resend;
  }
}
