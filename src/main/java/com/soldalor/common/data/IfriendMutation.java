/*
 * Describes one change to follow state, circle membership or vendor accounts, built only through
 * static factories. Circle factories go through the four-argument private constructor and
 * follow-state factories through the three-argument one. Vendor-account factories use the
 * no-argument constructor, which skips every precondition. Equality and hashing look only at
 * status and ifriendId.
 */
package com.soldalor.common.data;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.soldalor.common.data.mutation.user.BaseUserMutation.Type;

import java.io.Serializable;

@Deprecated
public class IfriendMutation implements WithId<IfriendId>, Serializable {
  private static final long serialVersionUID = 1L;

  private CircleId circleId;
  private Type circleOperation;
  private NameCard user;
  private IfriendId ifriendId;
  private PhoneNumber phone;
  private IfriendStatus status;
  private VendorAccount vendorAccount;
  private VendorKey vendorKey;

  IfriendMutation() {
  }

  private IfriendMutation(CircleId circleId, IfriendId ifriendId, PhoneNumber phone, Type operation) {
    // Guava's checkNotNull throws NullPointerException, so every circle mutation needs a circle
    // and an operation. ADD and REMOVE must also name a user by id or phone, or else checkArgument
    // throws IllegalArgumentException.
    Preconditions.checkNotNull(circleId);
    Preconditions.checkNotNull(operation);

    if (operation == Type.ADD || operation == Type.REMOVE) {
      Preconditions.checkArgument(ifriendId != null || phone != null);
    }

    this.circleId = circleId;
    this.ifriendId = ifriendId;
    this.phone = phone;
    this.circleOperation = operation;
  }

  private IfriendMutation(IfriendId ifriendId, PhoneNumber phone, IfriendStatus status) {
    // Both the id and the status are required here, but phone may be null.
    Preconditions.checkNotNull(ifriendId);
    Preconditions.checkNotNull(status);

    this.ifriendId = ifriendId;
    this.status = status;
    this.phone = phone;
  }

  public static IfriendMutation addCircle(IfriendId ifriendId, PhoneNumber phone, CircleId circleId) {
    return new IfriendMutation(circleId, ifriendId, phone, Type.ADD);
  }

  public static IfriendMutation addVendorAccount(VendorAccount vendorAccount) {
    IfriendMutation mutation = new IfriendMutation();
    mutation.vendorAccount = vendorAccount;
    mutation.status = IfriendStatus.ADD_VENDOR_ACCOUNT;
    return mutation;
  }

  public static IfriendMutation createCircle(CircleId circleId) {
    return new IfriendMutation(circleId, null, null, Type.CREATE);
  }

  public static IfriendMutation deleteCircle(CircleId circleId) {
    return new IfriendMutation(circleId, null, null, Type.DELETE);
  }

  public static IfriendMutation follow(IfriendId ifriendId, PhoneNumber phone) {
    return new IfriendMutation(ifriendId, phone, IfriendStatus.FOLLOW);
  }

  public static IfriendMutation notFollow(IfriendId ifriendId, PhoneNumber phone) {
    return new IfriendMutation(ifriendId, phone, IfriendStatus.NOT_FOLLOWED);
  }

  public static IfriendMutation removeCircle(IfriendId ifriendId, PhoneNumber phone, CircleId circleId) {
    IfriendMutation mutation = new IfriendMutation(circleId, ifriendId, phone, Type.REMOVE);
    // Removing from CIRCLE_ALL or CIRCLE_BOTH also marks the mutation NOT_FOLLOWED; any other
    // circle leaves status null.
    if (CircleId.CIRCLE_ALL.equals(circleId) || CircleId.CIRCLE_BOTH.equals(circleId)) {
      mutation.status = IfriendStatus.NOT_FOLLOWED;
    }
    return mutation;
  }


  public static IfriendMutation removeVendorAccount(VendorKey vendorKey) {
    IfriendMutation mutation = new IfriendMutation();
    mutation.vendorKey = vendorKey;
    mutation.status = IfriendStatus.REMOVE_VENDOR_ACCOUNT;
    return mutation;
  }

  /**
   * Builds exactly what follow builds, so equals cannot tell an update from a follow.
   */
  public static IfriendMutation update(IfriendId ifriendId, PhoneNumber phone) {
    return new IfriendMutation(ifriendId, phone, IfriendStatus.FOLLOW);
  }

  public static IfriendMutation updateCircle(CircleId circleId) {
    return new IfriendMutation(circleId, null, null, Type.UPDATE);
  }

  @Override
  public boolean equals(Object obj) {
    // Circle mutations have a null status, so two circle changes for the same id compare equal
    // whatever their circle or operation. Vendor-account mutations of the same kind are equal
    // whatever account they carry.
    boolean result = false;
    if (obj instanceof IfriendMutation) {
      IfriendMutation that = (IfriendMutation) obj;
      // vendor account mutations carry no ifriendId
      result = this.status == that.status
              && (this.ifriendId == null ? that.ifriendId == null : this.ifriendId.equals(that.ifriendId));
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal mutations share a hash code.
    return Objects.hashCode(status, ifriendId);
  }

  public CircleId getCircleId() {
    return circleId;
  }

  public Type getCircleOperation() {
    return circleOperation;
  }

  public IfriendId getId() {
    return ifriendId;
  }

  /**
   * Returns the same field as getId, which WithId requires.
   */
  public IfriendId getIfriendId() {
    return ifriendId;
  }

  public PhoneNumber getPhone() {
    return phone;
  }

  public IfriendStatus getStatus() {
    return status;
  }

  public NameCard getUser() {
    return user;
  }

  public VendorAccount getVendorAccount() {
    return vendorAccount;
  }

  public VendorKey getVendorKey() {
    return vendorKey;
  }

  public void setPhone(PhoneNumber phone) {
    this.phone = phone;
  }

  public void setUser(NameCard user) {
    this.user = user;
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    // Phone is printed only when present, while id and status are always printed, even when null.
    if (phone != null) {
      helper.add("phone", phone);
    }
    return helper.add("id", ifriendId)
            .add("status", status)
            .toString();
  }

}
