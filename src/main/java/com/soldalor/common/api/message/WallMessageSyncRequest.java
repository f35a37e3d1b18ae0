/*
 * Request to sync the messages on one user's wall, built on the shared message-sync request that
 * holds the fetch range and fetch size. The public constructor checks the wall owner up front.
 * validate() repeats the check for instances made through the package-private constructor and
 * filled by setters or deserialization. Two message ids can be attached afterwards through
 * setters.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

public class WallMessageSyncRequest extends BaseMessageSyncRequest {

    private static final long serialVersionUID = 1L;

    private MessageId messageNotificationId;
    private MessageId notificationId;

    private IfriendId wallOwner;
    
    WallMessageSyncRequest() {
    }

    public WallMessageSyncRequest(IfriendId wallOwner, MessageRange range, int fetchSize) {
        // Guava throws IllegalArgumentException here when wallOwner is null, before any field is
        // assigned.
        Preconditions.checkArgument(wallOwner != null);
        this.wallOwner = wallOwner;
        this.setFetchMessageRange(range);
        this.setFetchSize(fetchSize);
    }
    
    public MessageId getMessageNotificationId() {
        return messageNotificationId;
    }
    
    public MessageId getUserNotificationId() {
        return notificationId;
    }

    public IfriendId getWallOwner() {
        return wallOwner;
    }

    public void setMessageNotificationId(MessageId messageNotificationId) {
        this.messageNotificationId = messageNotificationId;
    }

    public void setUserNotificationId(MessageId notificationId) {
        this.notificationId = notificationId;
    }

    public void setWallOwner(IfriendId wallOwner) {
        this.wallOwner = wallOwner;
    }

    @Override
    public void validate() {
        Asserts.assertNotAllNull("wallOwner", wallOwner);
    }

}
