/*
 * Asks for the accounts of a list of Vendor values, held as given with only a getter; the
 * EncryptionRequired annotation marks the request with the ENFORCED type.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.data.Vendor;

import java.util.List;

@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
public class VendorAccountRequest extends ApiRequest {

    private static final long serialVersionUID = 1L;

    private List<Vendor> fetchVendors;

    /**
     * This constructor leaves fetchVendors null.
     */
    @SuppressWarnings("unused")
    VendorAccountRequest() {}

    public VendorAccountRequest(List<Vendor> fetchVendors) {
        this.fetchVendors = fetchVendors;
    }

    public List<Vendor> getFetchVendors() {
        return fetchVendors;
    }

}
