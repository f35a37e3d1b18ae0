package com.soldalor.common.api.message;

@Deprecated
public enum MessageSyncRequest$SyncType {
    /**
     * Each constant fixes requesterOnly, so a new constant must choose it. It is true for UPDATE,
     * NON_CIRCLE, FAVORITE and RECOMMEND.
     */
    UPDATE(true),
    NON_CIRCLE(true),
    WALL(false),
    PUBLIC(false),
    FAVORITE(true),
    ALBUM(false),
    RECOMMEND_SENT(false),
    RECOMMEND(true);
    
    private final boolean requesterOnly;

    private MessageSyncRequest$SyncType(boolean requesterOnly) {
        this.requesterOnly = requesterOnly;
    }

    public final boolean isRequesterOnly() {
        return this.requesterOnly;
    }
}
