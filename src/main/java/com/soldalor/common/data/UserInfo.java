/*
 * Pairs an Ifriend id with either a user key or a vendor key. Each constructor sets only one of
 * the two keys, so the other stays null, and toString prints all three fields.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import java.io.Serializable;

/**
 * A UserKey or VendorKey paired with the corresponding Ifriend Id.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Leaves all three fields null.
     */
    UserInfo() {
    }

    public UserInfo(UserKey userKey, IfriendId ifriendId) {
        this.userKey = userKey;
        this.ifriendId = ifriendId;
    }

    public UserInfo(VendorKey vendorKey, IfriendId ifriendId) {
        this.vendorKey = vendorKey;
        this.ifriendId = ifriendId;
    }

    public IfriendId getIfriendId() {
        return ifriendId;
    }

    public UserKey getUserKey() {
        return userKey;
    }

    public VendorKey getVendorKey() {
        return vendorKey;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("vendorKey", vendorKey).add("userKey", userKey).add("ifriendId", ifriendId)
                .toString();
    }

    private IfriendId ifriendId;

    private VendorKey vendorKey;

    private UserKey userKey;
}
