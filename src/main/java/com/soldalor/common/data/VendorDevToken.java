/*
 * Holds a vendor application's developer credentials: vendor, app id, app key, an optional secret
 * key and an sglUserId set later. Only sglUserId can change after construction, and the
 * three-argument constructor leaves the secret null.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class VendorDevToken implements Serializable {

  private static final long serialVersionUID = 1L;

  private String appKey;
  private String appSecretKey;
  private String sglUserId;
  private Vendor vendor;
  private String appId;

  VendorDevToken() {
  }

  public VendorDevToken(Vendor vendor, String appId, String appKey) {
    this.vendor = vendor;
    this.appId = appId;
    this.appKey = appKey;
  }

  public VendorDevToken(Vendor vendor, String appId, String appKey, String appSecretKey) {
    // Reuses the three-argument constructor, then adds the secret key.
    this(vendor, appId, appKey);
    this.appSecretKey = appSecretKey;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getAppSecretKey() {
    return appSecretKey;
  }

  public String getSglUserId() {
    return sglUserId;
  }

  public Vendor getVendor() {
    return vendor;
  }

  public void setSglUserId(String sglUserId) {
    this.sglUserId = sglUserId;
  }
}
