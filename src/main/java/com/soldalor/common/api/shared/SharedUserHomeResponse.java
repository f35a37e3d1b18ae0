/*
 * Home-page response that extends the message-sync result with a name card and the sync type used.
 * The wall owner's name card is added separately through a setter.
 */
package com.soldalor.common.api.shared;

import com.soldalor.common.api.message.BaseMessageSyncResponse;
import com.soldalor.common.api.message.MessageSyncRequest.SyncType;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;

import java.util.List;

public class SharedUserHomeResponse extends BaseMessageSyncResponse {

    private static final long serialVersionUID = 1L;

    private NameCard nameCard;

    private SyncType syncType;

    /**
     * Null until setWallOwnerNameCard is called; the constructor never fills it.
     */
    private NameCard wallOwnerNameCard;

    SharedUserHomeResponse() {
    }

    public SharedUserHomeResponse(NameCard nameCard,List<MessageDetail> allMessageDetails, MessageId maxMessageId,
            MessageId minMessageId, boolean hasMoreMessages, SyncType syncType) {
        // The base constructor gets the details, the max and min ids and the more-messages flag.
        // The details list is then also passed through setMessageDetails.
        super(allMessageDetails, maxMessageId, minMessageId, hasMoreMessages);
        this.nameCard = nameCard;
        this.syncType = syncType;
        this.setMessageDetails(allMessageDetails);
    }

    public NameCard getNameCard() {
        return nameCard;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public NameCard getWallOwnerNameCard() {
        return wallOwnerNameCard;
    }

    public void setWallOwnerNameCard(NameCard wallOwnerNameCard) {
        this.wallOwnerNameCard = wallOwnerNameCard;
    }
    
}
