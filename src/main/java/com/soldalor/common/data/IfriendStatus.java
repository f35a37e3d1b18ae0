/*
 * Status values carried by IfriendMutation; the last three are deprecated, and no factory there
 * sets them.
 */
package com.soldalor.common.data;

public enum IfriendStatus {
    NOT_FOLLOWED,
    FOLLOW,
    ADD_VENDOR_ACCOUNT,
    REMOVE_VENDOR_ACCOUNT,
    @Deprecated NOT_IN_CONTACT,
    @Deprecated IN_CONTACT,
    @Deprecated KNOWN;
}
