/*
 * Deprecated response to MessageSyncRequest that carries the fetched messages with their paging
 * ids and hasMore flag, the sync type and wall owner, and side data such as name cards, POIs,
 * stories, a connection and a counter. The constructor stamps syncTime from SystemClock, and the
 * other side fields come from setters. Name cards are held in a map keyed by IfriendId and can be
 * reached both as that map and, through the deprecated accessors, as a list. The Weibo user
 * accessors hold nothing.
 */
package com.soldalor.common.api.message;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendConnection;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.WeiboUser;
import com.soldalor.common.data.WithMessageDetails;
import com.soldalor.common.util.SystemClock;

import java.util.List;
import java.util.Map;

@Deprecated
public class MessageSyncResponse extends ApiResponse implements WithMessageDetails {
    private static final long serialVersionUID = 1;
    private IfriendConnection ifriendConnection;
    private IfriendCounter ifriendCounter;
    private MessageId firstMessageId;
    private boolean hasMore;
    private MessageId lastMessageId;
    private Map<IfriendId, NameCard> nameCards;
    private List<MessageDetail> messageDetails;
    private List<Poi> pois;
    private long registerTime;
    private List<Story> stories;
    private long syncTime;
    private MessageSyncRequest.SyncType syncType;
    private IfriendId wallOwner;
    private String wallOwnerName;

    MessageSyncResponse() {
    }

    public MessageSyncResponse(MessageSyncRequest.SyncType syncType, IfriendId wallOwner, String wallOwnerName, List<MessageDetail> messageDetails, MessageId firstMessageId, MessageId lastMessageId, boolean hasMore) {
        this.syncType = syncType;
        this.wallOwner = wallOwner;
        this.wallOwnerName = wallOwnerName;
        this.messageDetails = messageDetails;
        this.firstMessageId = firstMessageId;
        this.hasMore = hasMore;
        // Same fallback as in the base sync response: a null last id takes the value of the first
        // id.
        if (lastMessageId == null) {
            this.lastMessageId = firstMessageId;
        } else {
            this.lastMessageId = lastMessageId;
        }
        // syncTime records when this object was built, in SystemClock milliseconds; setSyncTime
        // can overwrite it, and the no-argument constructor leaves it at 0.
        this.syncTime = SystemClock.currentTimeMillis();
    }

    public MessageId getFirstMessageId() {
        return this.firstMessageId;
    }

    public IfriendConnection getIfriendConnection() {
        return this.ifriendConnection;
    }

    public IfriendCounter getIfriendCounter() {
        return this.ifriendCounter;
    }

    public MessageId getLastMessageId() {
        return this.lastMessageId;
    }

    public List<MessageDetail> getMessageDetails() {
        return this.messageDetails;
    }

    /**
     * Returns a list built from the map's values by Lists.newArrayList, or null when no map is set.
     */
    @Deprecated
    public List<NameCard> getNameCards() {
        // Each call returns a new list, so adding to or removing from it leaves the stored map
        // unchanged; with the HashMap built by setNameCards the order is unspecified.
        return this.nameCards != null ? Lists.newArrayList(this.nameCards.values()) : null;
    }

    /**
     * The name differs from getNameCards only in letter case; this accessor returns the stored map
     * itself.
     */
    public Map<IfriendId, NameCard> getNamecards() {
        return this.nameCards;
    }

    public List<Poi> getPois() {
        return this.pois;
    }

    public long getRegisterTime() {
        return this.registerTime;
    }

    public List<Story> getStories() {
        return this.stories;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public MessageSyncRequest.SyncType getSyncType() {
        return this.syncType;
    }

    public IfriendId getWallOwner() {
        return this.wallOwner;
    }

    public String getWallOwnerName() {
        return this.wallOwnerName;
    }

    /**
     * Returns null, and setWeiboUsers discards its argument, so this class never holds Weibo
     * users.
     */
    public List<WeiboUser> getWeiboUsers() {
        return null;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setIfriendConnection(IfriendConnection ifriendConnection) {
        this.ifriendConnection = ifriendConnection;
    }

    public void setIfriendCounter(IfriendCounter ifriendCounter) {
        this.ifriendCounter = ifriendCounter;
    }

    public void setNameCards(List<NameCard> nameCards) {
        // A null list leaves any earlier map in place rather than clearing it. Each card is keyed
        // by getId(), so of two cards with the same id only the later one is kept; for example,
        // cards A, B, A2, where A2 shares A's id, produce a two-entry map holding A2 and B.
        if (nameCards != null) {
            this.nameCards = Maps.newHashMap();
            for (NameCard nameCard : nameCards) {
                this.nameCards.put(nameCard.getId(), nameCard);
            }
        }
    }

    /**
     * Stores the given map as is, replacing any map that setNameCards built.
     */
    public void setNamecards(Map<IfriendId, NameCard> nameCards) {
        this.nameCards = nameCards;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setStories(List<Story> stories) {
        this.stories = stories;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setWeiboUsers(List<WeiboUser> weiboUsers) {
    }
}
