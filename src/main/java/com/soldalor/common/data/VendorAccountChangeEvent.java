/*
 * Wraps an add or remove of a vendor account as a change event keyed by its VendorKey, created
 * through the two static factories. An add event holds the full account, a remove event only the
 * key, and getIfriendMutation turns either into the matching IfriendMutation.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;


public class VendorAccountChangeEvent extends ChangeEvent<VendorKey> {

  private static final long serialVersionUID = 1L;
  private VendorAccount vendorAccount;

  VendorAccountChangeEvent() {
  }

  private VendorAccountChangeEvent(VendorKey vendorKey, ChangeEvent.Type type) {
    super(vendorKey, type);
  }  

  public static VendorAccountChangeEvent addVendorAccount(VendorAccount vendorAccount) {
    Preconditions.checkNotNull(vendorAccount);
    VendorAccountChangeEvent event = new VendorAccountChangeEvent(vendorAccount.getId(), ChangeEvent.Type.ADD);
    event.vendorAccount = vendorAccount;
    return event;
  }  

  public static VendorAccountChangeEvent removeVendorAccount(VendorKey vendorKey) {
    Preconditions.checkNotNull(vendorKey);
    // vendorAccount stays null for remove events, so getVendorAccount returns null for them.
    return new VendorAccountChangeEvent(vendorKey, ChangeEvent.Type.REMOVE);
  }

  @Override
  public IfriendMutation getIfriendMutation() {
    switch (getType()) {
      case ADD:
        return IfriendMutation.addVendorAccount(vendorAccount);
      case REMOVE:
        return IfriendMutation.removeVendorAccount(getId());
      // Any type other than ADD or REMOVE yields no mutation.
      default:
        return null;
    }
  }

  public VendorAccount getVendorAccount() {
    return vendorAccount;
  }

  @Override
  public String toString() {
    return toStringHelper().addValue(vendorAccount).toString();
  }
}
