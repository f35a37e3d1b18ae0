/*
 * Wall sync response that adds four values to the shared message-sync result: a friend counter, an
 * invitation status, a registration time and a user relation type. Every field is filled through a
 * setter. The counter getter and setter also satisfy the WithIfriendCounter contract, so code
 * written against that interface can read or fill the counter.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.UserRelationType;

public class WallMessageSyncResponse extends BaseMessageSyncResponse implements BaseMessageSyncResponse.WithIfriendCounter {


    private static final long serialVersionUID = 1L;

    private IfriendCounter ifriendCounter;
    private InvitationStatus invitationStatus;
    /**
     * Stays 0 until setRegisterTime is called, since a long field cannot be null.
     */
    private long registerTime;
    private UserRelationType userRelationType;

    @Override
    public IfriendCounter getIfriendCounter() {
        return ifriendCounter;
    }

    public InvitationStatus getInvitationStatus() {
        return invitationStatus;

    }

    public long getRegisterTime() {
        return registerTime;
    }

    public UserRelationType getUserRelationType() {
        return this.userRelationType;
    }

    @Override
    public void setIfriendCounter(IfriendCounter ifriendCounter) {
        this.ifriendCounter = ifriendCounter;
    }

    public void setInvitationStatus(InvitationStatus invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setUserRelationType(UserRelationType useRelationType) {
        this.userRelationType = useRelationType;
    }
}
