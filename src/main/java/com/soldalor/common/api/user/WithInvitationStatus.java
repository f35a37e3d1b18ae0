/*
 * Lets an object tied to an IfriendId have its invitation status read and set, either INVITED or
 * INVITING.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.data.IfriendId;

public interface WithInvitationStatus {
    public enum InvitationStatus {
        INVITED, INVITING;
    }

    IfriendId getIfriendId();

    InvitationStatus getInvitationStatus();

    void setInvitationStatus(InvitationStatus status);

}
