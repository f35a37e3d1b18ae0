/*
 * Relation kinds between users; IN_CONTACTS and FOLLOWER stay listed but are deprecated.
 */
package com.soldalor.common.data;

public enum UserRelationType {
    @Deprecated
    IN_CONTACTS,

    @Deprecated
    FOLLOWER,

    MY_SELF,

    MUTUAL_FOLLOW,

    FOLLOW_ME,

    FOLLOWING,

    REGISTERED,

    NOT_REGISTERED,
}
