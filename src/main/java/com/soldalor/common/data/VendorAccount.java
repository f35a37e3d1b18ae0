/*
 * Holds one user's login binding to a vendor: a VendorKey built from vendor and account id, the
 * owning IfriendId, a display name, auth and refresh tokens, and expiry and bind times. Tokens are
 * set at construction or replaced together through updateToken. A positive expiredInSecond marks
 * the account as OAuth2, and validate then requires a refresh token.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import java.io.Serializable;

/**
 * Vendor Account contains the information of the user's login account of a vendor: the vendor key
 * (vendor and account id), the tokens for accessing the vendor API and the owning user.
 */
@InheritanceMeta(defaultType = AliAccount.class)
public abstract class VendorAccount implements Validatable, WithId<VendorKey>, Serializable {

  private static final long serialVersionUID = 1L;
  private long bindTime;
  private IfriendId ifriendId;
  private String name;
  private MultiColumn multiColumn = new MultiColumn();

  private VendorKey id;

  private String authToken;

  private String refreshToken;

  private long expiredInSecond;

  VendorAccount() {
  }

  public VendorAccount(Vendor vendor, String accountId, String authToken) {
    id = new VendorKey(vendor, accountId);
    this.authToken = authToken;
  }

  public VendorAccount(Vendor vendor, String accountId, String authToken, String refreshToken,
      long expiredInSecond) {
    this.id = new VendorKey(vendor, accountId);
    this.authToken = authToken;
    this.refreshToken = refreshToken;
    this.expiredInSecond = expiredInSecond;
  }

  @Override
  public boolean equals(Object o) {
    // Requires the exact same runtime class, so two different subclasses are never equal. Only id,
    // owner, name and auth token are compared, so accounts differing just in refresh token, bind
    // time, expiry or multiColumn are equal.
    if (o == null || !getClass().equals(o.getClass())) {
      return false;
    }
    VendorAccount other = (VendorAccount) o;
    return Objects.equal(id, other.id) 
        && Objects.equal(ifriendId, other.ifriendId)
        && Objects.equal(name, other.name)
        && Objects.equal(authToken, other.authToken);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, keeping the two consistent.
    return Objects.hashCode(id, ifriendId, name, authToken);
  }

  /**
   * note that different vendor's accountId can be the same
   */
  public String getAccountId() {
    return id.getAccountId();
  }

  public String getAuthToken() {
    return authToken;
  }

  /**
   * In oauth2 mode, bind time is auth token update time
   */
  public long getBindTime() {
    return bindTime;
  }

  public long getExpiredInSecond() {
    return expiredInSecond;
  }

  @Override
  public VendorKey getId() {
    return id;
  }

  public IfriendId getIfriendId() {
    return ifriendId;
  }

  public MultiColumn getMultiColumn() {
    return multiColumn;
  }

  public String getName() {
    return name;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public Vendor getVendor() {
    return id.getVendor();
  }

  /**
   * Any positive value counts; zero or less, including the default 0 left by the three-argument
   * constructor, means no expiry.
   */
  public boolean hasExpiredTime() {
    return expiredInSecond > 0;
  }

  /**
   * Uses the same test as hasExpiredTime, so OAuth2 mode and having an expiry always coincide.
   */
  public boolean isOAuth2() {
    return expiredInSecond > 0;
  }

  public void setBindTime(long bindTime) {
    this.bindTime = bindTime;
  }

  public void setIfriendId(IfriendId ifriendId) {
    this.ifriendId = ifriendId;
  }

  public void setMultiColumn(MultiColumn multiColumn) {
    this.multiColumn = multiColumn;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // The auth token is left out and the refresh token shows only as a mask or null, so neither
    // token's value appears in the output.
    return MoreObjects.toStringHelper(this).add("vendor", getVendor())
        .add("accountId", getAccountId()) 
        .add("ifriendId", ifriendId)
        .add("refreshToken", refreshToken == null ? null : "***") 
        .add("bindTime", bindTime)
        .toString();
  }

  /**
   * Replaces all four token fields at once; an expiredInSecond of zero or less takes the account
   * out of OAuth2 mode, after which validate no longer demands a refresh token.
   */
  public void updateToken(String authToken, String refreshToken, long bindTime, long expiredInSecond) {
    this.authToken = authToken;
    this.refreshToken = refreshToken;
    this.bindTime = bindTime;
    this.expiredInSecond = expiredInSecond;
  }

  @Override
  public void validate() {
    // Example: an account with expiry 3600 and a null refresh token fails the second check, while
    // the same account with expiry 0 passes.
    Asserts.assertNotNull("accountId should not be null", id.getAccountId());
    if (hasExpiredTime()) {
      Asserts.assertTrue("refreshToken is required for oauth2.", refreshToken != null);
    }
  }
}
