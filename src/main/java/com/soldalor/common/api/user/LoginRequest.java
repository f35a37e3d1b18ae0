/*
 * Login request with two modes, decided only by whether userId is null. A vendor-account login
 * carries a vendor account and a device profile. A userId login carries a country code and either
 * a password or a reset, made of a verification code, a device verification code and a new
 * password. The static factories build each mode, setters let callers fill in the device profile
 * or passwords afterwards, and validate checks the fields each mode needs.
 */
package com.soldalor.common.api.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.VendorAccount;

@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
@NoAuth
public class LoginRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  @Deprecated
  private PhoneNumber phoneNumber;
  private int countryCode;
  private String userId;
  private String verificationCode;
  private String deviceVerificationCode;
  private String newPassword;
  private DeviceProfile deviceProfile;
  private VendorAccount vendorAccount; // not null, if the login type is vendor account.
  private String password; // not null, if the login type is userId;

  LoginRequest() {
    
  }
  
  public static LoginRequest userId(int countryCode, String userId, String password) {
    LoginRequest request = new LoginRequest();
    request.countryCode = countryCode;
    request.userId = userId;
    request.password = password;
    return request;
  }
  
  /**
   * @param deviceVerificationCode not null, if password is to be reset.
   * @param newPassword to be reset.
   * @param verificationCode not null, if password is to be reset.
   */
  public static LoginRequest userId(int countryCode, String userId, String verificationCode,
      String deviceVerificationCode, String newPassword) {
    LoginRequest request = new LoginRequest();
    request.countryCode = countryCode;
    request.userId = userId;
    request.verificationCode = verificationCode;
    request.deviceVerificationCode = deviceVerificationCode;
    request.newPassword = newPassword;
    return request;
  }
  
  public static LoginRequest vendorAccount(VendorAccount vendorAccount,
      DeviceProfile deviceProfile) {
    LoginRequest request = new LoginRequest();
    request.vendorAccount = vendorAccount;
    request.deviceProfile = deviceProfile;
    return request;
  }
  
  /**
   * Guava's checkArgument throws IllegalArgumentException on a vendor-account login, so a vendor
   * account can only be attached to a userId login. Afterwards the request still counts as a
   * userId login, because that test looks only at userId.
   */
  public void bindVendorAccount(VendorAccount vendorAccount) {
    Preconditions.checkArgument(!isVendorAccountLogin());
    this.vendorAccount = vendorAccount;
  }

  public int getCountryCode() {
    return countryCode;
  }
  
  public DeviceProfile getDeviceProfile() {
    return deviceProfile;
  }
  
  public String getDeviceVerificationCode() {
    return deviceVerificationCode;
  }
  
  public String getNewPassword() {
    return newPassword;
  }
  
  public String getPassword() {
    return password;
  }
  
  @Deprecated
  public PhoneNumber getPhoneNumber() {
    return phoneNumber;
  }

  public String getUserId() {
    return userId;
  }

  public VendorAccount getVendorAccount() {
    return vendorAccount;
  }
  
  public String getVerificationCode() {
    return verificationCode;
  }
  
  /**
   * A request with neither userId nor vendorAccount still counts as a vendor login here, and it
   * then fails the vendorAccount assertion in validate.
   */
  public boolean isVendorAccountLogin() {
    return userId == null;
  }
  
  public void setDeviceProfile(DeviceProfile deviceProfile) {
    this.deviceProfile = deviceProfile;
  }
  
  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }
  
  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public void validate() {
    if (isVendorAccountLogin()) {
      Asserts.assertNotNull("vendorAccount", vendorAccount);
      Asserts.assertNotNull("deviceProfile", deviceProfile);
    } else {
      Asserts.assertNotAllNull("phone,userId", phoneNumber, userId);
    }
    // A new password means a reset, which needs both codes. Without a new password, a userId login
    // must carry a password, while a vendor login needs neither. Example: userId(86, "u", "p")
    // passes because password is set. The five-argument factory with a null newPassword and no
    // later setPassword call fails the password check.
    if (newPassword != null) {
      Asserts.assertNotNull("deviceVerificationCode", deviceVerificationCode);
      Asserts.assertNotNull("verificationCode", verificationCode);
    } else {
      if (!isVendorAccountLogin()) {
        Asserts.assertNotNull("password", password);
      }
    }
  }
}
