/*
 * Common state for wall messages: id, sender, wall owner, content, client and server timestamps,
 * an optional url and thumbnail, a lazily created property map and a status. Validation requires
 * only the sender and the wall owner. Deletion is tracked both by a flag and by the status, and
 * setStatus keeps the two in step. The id can be assigned once, and later only to an equal value.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import java.io.Serializable;
import java.util.Date;

@InheritanceMeta(defaultType = Message.class, fallbackType = Message.class)
public abstract class BaseMessage implements Validatable, WithId<MessageId>, WithTimestamp,
        Serializable {

    private static final long serialVersionUID = 1L;

    /** Id of this Message. */

    private MessageId id;

    /** sender/owner of this message. */

    private IfriendId sender;

    /** wall on which this message was read/write. */
    private IfriendId wallOwner;

    /** message content. */

    @SizeLimit(SizeLimit.SIZE_CONTENT)
    private String content;

    /**
     * timestamp from client side.
     */
    private long timestamp;

    /**
     * Kept apart from the client timestamp and changed only through setServerTimestamp.
     */
    @ApiField
    private long serverTimestamp;

    /** url attached to this message. */
    @SizeLimit(SizeLimit.SIZE_URL)
    private String url;

    /**
     * client source of this message.
     */
    @SizeLimit(128)
    private String clientSource;

    private ImageId urlThumbnailId;

    private boolean deleted;

    /**
     * Null until the first non-null property is set; while it is absent, getProperty returns null.
     */
    private MultiColumn multiColumn;

    /**
     * May be null, which getStatus reports as ACTIVE.
     */
    private Status status;

    BaseMessage() {
    }

    public BaseMessage(long timestamp, IfriendId sender, IfriendId wallOwner, String content) {
        this.timestamp = timestamp;
        this.sender = sender;
        this.wallOwner = wallOwner;
        this.content = content;
    }

    /**
     * Posts to the sender's own wall, so the wall owner equals the sender.
     */
    public BaseMessage(long timestamp, IfriendId sender, String content) {
        this(timestamp, sender, sender, content);
    }

    public String getClientSource() {
        return clientSource;
    }

    public long getClientTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public MessageId getId() {
        return id;
    }

    public MultiColumn getMultiColumn() {
        return multiColumn;
    }

    public String getProperty(String property) {
        return multiColumn == null ? null : multiColumn.getProperty(property);
    }

    public IfriendId getSender() {
        return sender;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public Status getStatus() {
        return status == null ? Status.ACTIVE : status;
    }

    public String getUrl() {
        return url;
    }

    public ImageId getUrlThumbnailId() {
        return urlThumbnailId;
    }

    public IfriendId getWallOwner() {
        return wallOwner;
    }

    /**
     * True when either the flag or the status says deleted.
     */
    public boolean isDeleted() {
        return deleted || Status.DELETED == status;
    }

    public void setClientSource(String clientSource) {
        this.clientSource = clientSource;
    }

    public void setClientTimeStamp(long now) {
        this.timestamp = now;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(MessageId id) {
        // The first assignment is accepted, and so is repeating an equal id; a null or different
        // id throws IllegalArgumentException.
        Preconditions.checkArgument(id != null && (getId() == null || this.id.equals(id)));
        this.id = id;
    }

    /**
     * Null values are ignored, so they never clear an existing property or create the map.
     */
    public void setProperty(String property, String value) {
        if (value != null) {
            if (multiColumn == null) {
                multiColumn = new MultiColumn();
            }
            multiColumn.setProperty(property, value);
        }
    }

    public void setSender(IfriendId sender) {
        this.sender = sender;
    }

    public void setServerTimestamp(long timestamp) {
        this.serverTimestamp = timestamp;
    }

    public void setStatus(Status status) {
        this.status = status;
        // Keeps the flag consistent with the status: any status other than DELETED, including
        // null, clears it.
        this.deleted = status == Status.DELETED;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlThumbnailId(ImageId urlThumbnailId) {
        this.urlThumbnailId = urlThumbnailId;
    }

    public void setWallOwner(IfriendId wallOwner) {
        this.wallOwner = wallOwner;
    }

    @Override
    public String toString() {
        // Prints the client timestamp as a Date; the server timestamp, url and status are left
        // out.
        return MoreObjects.toStringHelper(this).add("type", getClass().getName()).add("id", id).add("sender", sender)
                .add("wall", wallOwner).add("content", content).add("time", new Date(timestamp))
                .add("props", multiColumn).toString();
    }

    /**
     * Checks only sender and wall owner, so content may still be null here.
     */
    public void validate() {
        Asserts.assertNotNull("sender", sender);
        Asserts.assertNotNull("wallOwner", wallOwner);
    }
}
