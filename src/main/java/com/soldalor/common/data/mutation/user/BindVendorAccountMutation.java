/*
 * Requests linking an external vendor account to the user and reports type ADD. It has an optional
 * isFollowUs flag that defaults to false. validate checks that the account is present and then
 * delegates to the account's own validate.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.VendorAccount;

public class BindVendorAccountMutation extends BaseUserMutation {
	private static final long serialVersionUID = 1L;
	
	private VendorAccount vendorAccount;
	private boolean isFollowUs;

	BindVendorAccountMutation() {
	}

	public BindVendorAccountMutation(VendorAccount vendorAccount) {
		super();
		this.vendorAccount = vendorAccount;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	public VendorAccount getVendorAccount() {
		return vendorAccount;
	}

	public boolean isFollowUs() {
		return isFollowUs;
	}

	public void setFollowUs(boolean isFollowUs) {
		this.isFollowUs = isFollowUs;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("vendorAccount", vendorAccount);
		// Relies on the assertion above to stop a null account first; without it, this call would
		// throw NullPointerException.
		vendorAccount.validate();
	}

}
