/*
 * Entry for a weibo user identified by a VendorKey, with name, photo URL and a last update time.
 */
package com.soldalor.common.data;

public class WeiboUser extends IfriendEntry implements WithId<VendorKey> {

  private static final long serialVersionUID = 1L;

  private VendorKey vendorKey;
  private String name;
  private String photoUrl;
  private long lastUpdateTimestamp;

  WeiboUser() {
  }

  public WeiboUser(VendorKey vendorKey) {
    this.vendorKey = vendorKey;
  }

  public WeiboUser(VendorKey vendorKey, String name, String photoUrl) {
    this.vendorKey = vendorKey;
    this.name = name;
    this.photoUrl = photoUrl;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality rests only on the exact runtime class and the vendor key; name, photo and timestamp
    // are ignored.
    if (obj == null || !getClass().equals(obj.getClass())) return false;
    WeiboUser w = (WeiboUser) obj;
    return vendorKey.equals(w.getId());
  }

  @Override
  public VendorKey getId() {
    return vendorKey;
  }

  public long getLastUpdateTimestamp() {
    return lastUpdateTimestamp;
  }

  public String getName() {
    return name;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  /**
   * The only field that can change after construction.
   */
  public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
    this.lastUpdateTimestamp = lastUpdateTimestamp;
  }
}
