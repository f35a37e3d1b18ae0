package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.soldalor.common.util.Joiners;

/**
 * VendorKey identifies a vendor account by the combination of vendor and accountId.
 * <p>
 * VendorKey can operate reversely, i.e. given a vendorKey, we can get the vendor and
 * accountId by parsing the key.
 */
public class VendorKey extends BaseId implements Comparable<VendorKey> {

  private static final long serialVersionUID = 1L;

  /**
   * Transient, so these are rebuilt from the id string after deserialization or after the string
   * constructor.
   */
  private transient Vendor vendor;
  private transient String accountId;

  VendorKey() {
  }

  public VendorKey(Vendor vendor, String accountId) {
    super(Joiners.FIELD_JOINER.join(vendor, accountId));
    Preconditions.checkNotNull(vendor);
    Preconditions.checkNotNull(accountId);
    this.vendor = vendor;
    this.accountId = accountId;
  }

  public VendorKey(String id) {
    super(id);
  }

  /**
   * Fills the fields lazily. The id must split on ':' into exactly two parts, and the first must
   * be a Vendor constant name.
   */
  private void parse() {
    if (vendor == null) {
      final String[] args = getId().split(":");
      Preconditions.checkArgument(args.length == 2);
      vendor = Vendor.valueOf(args[0]);
      accountId = args[1];
    }
  }

  @Override
  public int compareTo(VendorKey o) {
    return super.compareTo(o);
  }

  public String getAccountId() {
    parse();
    return accountId;
  }

  public Vendor getVendor() {
    parse();
    return vendor;
  }
}
