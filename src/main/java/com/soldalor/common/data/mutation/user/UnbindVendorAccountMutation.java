/*
 * Requests unlinking a vendor account and reports type REMOVE. Unlike BindVendorAccountMutation,
 * which carries a whole VendorAccount, this holds just the Vendor and the account id string.
 * validate requires both to be non-null.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Vendor;

public class UnbindVendorAccountMutation extends BaseUserMutation {
	private static final long serialVersionUID = 1L;

	private Vendor vendor;
	private String accountId;

	UnbindVendorAccountMutation() {
	}

	public UnbindVendorAccountMutation(Vendor vendor, String accountId) {
		super();

		this.vendor = vendor;
		this.accountId = accountId;
	}

	public String getAccountId() {
		return accountId;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.REMOVE;
	}

	public Vendor getVendor() {
		return vendor;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("vendor", vendor);
		Asserts.assertNotNull("accountId", accountId);
	}

}
