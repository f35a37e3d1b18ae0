/*
 * VendorAccount fixed to Vendor.RENREN, built from an id and token, optionally with a refresh
 * token and expiry time.
 */
package com.soldalor.common.data;

public class RenrenAccount extends VendorAccount {

  private static final long serialVersionUID = 1L;

  RenrenAccount() {
  }

  public RenrenAccount(String id, String token) {
    super(Vendor.RENREN, id, token);
  }

  public RenrenAccount(String id, String token, String refreshToken, long expiredAt) {
    super(Vendor.RENREN, id, token, refreshToken, expiredAt);
  }
}
