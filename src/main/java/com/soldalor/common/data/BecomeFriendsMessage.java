/*
 * Generated message, sent by MESSAGE_GENERATOR to CIRCLE_BOTH, announcing that an invitee became
 * friends with one or more invitors. The invitor field is kept equal to the first entry of the
 * invitors list, and the list is rebuilt from it when absent.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;
import java.util.Set;

public class BecomeFriendsMessage extends GeneratedMessage {

    private static final long serialVersionUID = 1L;

    private IfriendId invitor;

    private IfriendId invitee;

    private List<IfriendId> invitors;

    BecomeFriendsMessage() {
    }

    public BecomeFriendsMessage(long timestamp, String content, IfriendId invitee,
            IfriendId invitor) {
        super(timestamp, IfriendId.MESSAGE_GENERATOR, content);
        setCircle(CircleId.CIRCLE_BOTH);
        this.invitee = invitee;
        this.invitor = invitor;
        this.invitors = Lists.newArrayList(invitor);
    }

    public BecomeFriendsMessage(long timestamp, String content, IfriendId invitee,
            List<IfriendId> invitors) {
        super(timestamp, IfriendId.MESSAGE_GENERATOR, content);
        setCircle(CircleId.CIRCLE_BOTH);
        this.invitee = invitee;
        // An empty list is rejected before invitors.get(0) could fail.
        Preconditions.checkArgument(!CollectionUtil.isEmpty(invitors));
        this.invitor = invitors.get(0);
        this.invitors = invitors;
    }

    public IfriendId getInvitee() {
        return invitee;
    }

    public IfriendId getInvitor() {
        return invitor;
    }

    /**
     * Rebuilds a one-element list from invitor when the list is null, for example after the no-arg
     * constructor.
     */
    public List<IfriendId> getInvitors() {
        if (invitors == null) {
            invitors = Lists.newArrayList(invitor);
        }
        return invitors;
    }

    @Override
    public Set<IfriendId> getReferencedIfriends() {
        // Adds the invitee and every invitor to the set built by the parent.
        Set<IfriendId> result = super.getReferencedIfriends();
        result.add(invitee);
        result.addAll(getInvitors());
        return result;
    }

    /**
     * Valid only with a single invitor. It swaps invitor and invitee and resets the list to the
     * new invitor; with several invitors it throws IllegalArgumentException.
     */
    public void switchInvitor() {
        Preconditions.checkArgument(invitors == null || invitors.size() == 1);
        IfriendId tmp = invitor;
        this.invitor = invitee;
        this.invitee = tmp;
        invitors = Lists.newArrayList(invitor);
    }
}
