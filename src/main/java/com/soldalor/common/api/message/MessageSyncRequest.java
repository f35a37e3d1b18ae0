/*
 * Deprecated sync request that picks a feed by SyncType and adds an optional wall owner, circle,
 * notification id and recommend type to the base range and size. The constructors take the type,
 * range and fetch size, and a second form also takes the wall owner; the remaining fields come
 * from setters. validate limits which sync types may be paired with a circle or with a timestamp
 * range.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.RecommendType;

@Deprecated
public class MessageSyncRequest extends BaseMessageSyncRequest {
    private static final long serialVersionUID = 1;
    private CircleId circleId;
    private MessageId notificationId;
    private RecommendType recommendType;
    private SyncType syncType;
    private IfriendId wallOwner;

    MessageSyncRequest() {
    }

    public MessageSyncRequest(SyncType syncType, MessageRange fetchMessageRange, int fetchSize) {
        this.syncType = syncType;
        setFetchMessageRange(fetchMessageRange);
        setFetchSize(fetchSize);
    }

    public MessageSyncRequest(SyncType syncType, IfriendId wallOwner, MessageRange fetchMessageRange, int fetchSize) {
        this.wallOwner = wallOwner;
        this.syncType = syncType;
        setFetchMessageRange(fetchMessageRange);
        setFetchSize(fetchSize);
    }

    public CircleId getCircleId() {
        return this.circleId;
    }

    public MessageId getNotificationId() {
        return this.notificationId;
    }

    public RecommendType getRecommendType() {
        return this.recommendType;
    }

    public SyncType getSyncType() {
        return this.syncType;
    }

    public IfriendId getWallOwner() {
        return this.wallOwner;
    }

    public void setCircleId(CircleId circleId) {
        this.circleId = circleId;
    }

    public void setNotificationId(MessageId notificationId) {
        this.notificationId = notificationId;
    }

    public void setRecommendType(RecommendType recommendType) {
        this.recommendType = recommendType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public void setWallOwner(IfriendId wallOwner) {
        this.wallOwner = wallOwner;
    }

    /**
     * This override does not call super.validate, so only the rules below apply to this request.
     */
    public void validate() {
        // With a circle set, CIRCLE_ME must pair with WALL and any other circle with UPDATE; for
        // example, a circle other than CIRCLE_ME with syncType WALL fails.
        if (this.circleId != null) {
            if (CircleId.CIRCLE_ME.equals(this.circleId)) {
                Asserts.assertEquals("CIRCLE_ME", SyncType.WALL, this.syncType);
            } else {
                Asserts.assertEquals("circle in UPDATE", SyncType.UPDATE, this.syncType);
            }
        }
        MessageRange fetchMessageRange = getFetchMessageRange();
        // An end timestamp above zero is accepted only for UPDATE, WALL and NON_CIRCLE; with new
        // MessageRange(5000L) and syncType PUBLIC the assertion fails.
        if (fetchMessageRange != null && fetchMessageRange.getEndTimestamp() > 0) {
            Asserts.assertTrue("startTime only works for UPDATE, WALL, NON_CIRCLE", SyncType.UPDATE == this.syncType || SyncType.WALL == this.syncType || SyncType.NON_CIRCLE == this.syncType);
        }
    }

    /**
     * Each constant carries a requesterOnly flag, which is true for UPDATE, NON_CIRCLE, FAVORITE
     * and RECOMMEND and false for the other four.
     */
    @Deprecated
    public enum SyncType {
        UPDATE(true),
        NON_CIRCLE(true),
        WALL(false),
        PUBLIC(false),
        FAVORITE(true),
        ALBUM(false),
        RECOMMEND_SENT(false),
        RECOMMEND(true);
        
        private final boolean requesterOnly;

        private SyncType(boolean requesterOnly) {
            this.requesterOnly = requesterOnly;
        }

        public final boolean isRequesterOnly() {
            return this.requesterOnly;
        }
    }
}
