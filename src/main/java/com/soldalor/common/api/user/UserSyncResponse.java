/*
 * Carries the result of a user sync: a sync id, a list of IfriendMutation entries and an
 * allFetched flag come in through the public constructor, while circles and a timestamp are filled
 * in afterwards through setters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Circle;
import com.soldalor.common.data.IfriendMutation;
import com.soldalor.common.data.MessageId;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserSyncResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * No constructor sets this, so it stays null until setCircles is called.
     */
    private List<Circle> circles;
    /**
     * Starts as an empty list, so an instance built with the no-argument constructor returns an
     * empty list rather than null; the public constructor replaces it with the caller's list,
     * which may itself be null.
     */
    private List<IfriendMutation> ifriendMutations = new ArrayList<>();
    private MessageId syncId;
    private long timestamp;
    private boolean allFetched;

    UserSyncResponse() {
    }

    public UserSyncResponse(MessageId syncId, List<IfriendMutation> ifriendMutations, boolean allFetched) {
        this.syncId = syncId;
        this.ifriendMutations = ifriendMutations;
        this.allFetched = allFetched;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<IfriendMutation> getIfriendMutations() {
        return ifriendMutations;
    }

    public MessageId getSyncId() {
        return syncId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAllFetched() {
        return allFetched;
    }

    public void setCircles(List<Circle> circles) {
        this.circles = circles;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
