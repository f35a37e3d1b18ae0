/*
 * VendorAccount fixed to Vendor.SINA, built from an id and token, optionally with a refresh token
 * and expiry time.
 */
package com.soldalor.common.data;

public class SinaAccount extends VendorAccount {

  private static final long serialVersionUID = 1L;

  SinaAccount() {
  }

  public SinaAccount(String id, String token) {
    super(Vendor.SINA, id, token);
  }

  public SinaAccount(String id, String token, String refreshToken, long expiredAt) {
    super(Vendor.SINA, id, token, refreshToken, expiredAt);
  }
}
