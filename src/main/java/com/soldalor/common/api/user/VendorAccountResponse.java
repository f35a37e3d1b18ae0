/*
 * Returns a list of VendorAccount values, held exactly as passed to the constructor.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.VendorAccount;

import java.util.List;

public class VendorAccountResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private List<VendorAccount> vendorAccounts;

    /**
     * getVendorAccounts returns null for an instance built this way.
     */
    public VendorAccountResponse() {}

    public VendorAccountResponse(List<VendorAccount> vendorAccounts) {
        this.vendorAccounts = vendorAccounts;
    }

    public List<VendorAccount> getVendorAccounts() {
        return vendorAccounts;
    }

}
