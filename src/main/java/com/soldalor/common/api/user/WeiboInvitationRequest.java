/*
 * Asks for invitations for the VendorKey values passed to the public constructor. Deprecated
 * members remain for an older form of the request: a users list and a search flag that only the
 * search() factory sets.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;

import java.util.List;

public class WeiboInvitationRequest extends ApiRequest {

    private static final long serialVersionUID = 1L;

    @Deprecated
    private List<WeiboUser> users;
    private List<VendorKey> vendorKeys;

    @Deprecated
    private boolean isSearch;

    @SuppressWarnings("unused")
    WeiboInvitationRequest() {}

    public WeiboInvitationRequest(List<VendorKey> vendorKeys) {
        this.vendorKeys = vendorKeys;
    }

    @Deprecated
    public static WeiboInvitationRequest search() {
        WeiboInvitationRequest request = new WeiboInvitationRequest();
        // search() sets no vendor keys, so getVendorKeys returns null for a request built this
        // way.
        request.isSearch = true;
        return request;
    }

    public List<VendorKey> getVendorKeys() {
        return vendorKeys;
    }

    @Deprecated
    public List<WeiboUser> getWeiboUsers() {
        return users;
    }

    @Deprecated
    public boolean isSearch() {
        return isSearch;
    }
}
