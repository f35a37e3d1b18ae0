/*
 * Describes where a message sits in a thread: the parent it replies to or forwards and, for
 * forwards, the root of the chain. Forward factories always set a root and reply factories never
 * do. validate enforces that split and clears any root on a non-forward. Equality and hashing use
 * only the two ids, not the forward flag.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import java.io.Serializable;
import java.util.Arrays;

public class MessageParentIds implements Validatable, Serializable {
    private static final long serialVersionUID = 1L;

    public static MessageParentIds forward(BaseMessage message) {
        Preconditions.checkNotNull(message);
        // A ReplyMessage is rejected with IllegalArgumentException; reply(BaseMessage) applies the
        // same check.
        Preconditions.checkArgument(!(message instanceof ReplyMessage));
        MessageId messageId = message.getId();
        // Forwarding a forward keeps the original root. For a ForwardMessage F whose root is R,
        // the result is root R and parent F. Forwarding a plain message M gives root M and parent
        // M.
        MessageId rootId = (message instanceof ForwardMessage ? ((ForwardMessage) message).getRootMessageId() : messageId);
        return new MessageParentIds(rootId, messageId, true);
    }

    public static MessageParentIds forward(MessageId rootMessageId, MessageId parentMessageId) {
        Preconditions.checkNotNull(rootMessageId);
        Preconditions.checkNotNull(parentMessageId);
        return new MessageParentIds(rootMessageId, parentMessageId, true);
    }

    public static MessageParentIds reply(BaseMessage message) {
        Preconditions.checkNotNull(message);
        Preconditions.checkArgument(!(message instanceof ReplyMessage));
        return reply(message.getId());
    }

    public static MessageParentIds reply(MessageId parentMessageId) {
        Preconditions.checkNotNull(parentMessageId);
        return new MessageParentIds(null, parentMessageId, false);
    }

    private boolean forward = false;

    private MessageId parentMessageId;

    private MessageId rootMessageId;

    MessageParentIds() {
    }

    private MessageParentIds(MessageId rootMessageId, MessageId parentMessageId, boolean forward) {
        this.rootMessageId = rootMessageId;
        this.parentMessageId = parentMessageId;
        this.forward = forward;
    }

    /**
     * After this, validate fails on the null parent, while equals still compares it null-safely.
     */
    public void clearParentMessageId() {
        parentMessageId = null;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof MessageParentIds) {
            MessageParentIds rhs = (MessageParentIds) obj;
            // Reply ids have no root and the parent may be cleared, so compare null-safely
            equal = (parentMessageId == null ? rhs.parentMessageId == null : parentMessageId.equals(rhs.parentMessageId))
                    && (rootMessageId == null ? rhs.rootMessageId == null : rootMessageId.equals(rhs.rootMessageId));
        }
        return equal;
    }

    public MessageId getParentMessageId() {
        return parentMessageId;
    }

    public MessageId getRootMessageId() {
        return rootMessageId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two ids that equals compares, so two instances that differ only in
        // forward are equal and have equal hashes.
        return Arrays.hashCode(new Object[] { parentMessageId, rootMessageId });
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("root", rootMessageId)
                .add("parent", parentMessageId)
                .add("forward", forward)
                .toString();
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("parentMessageId", parentMessageId);
        if (isForward()) {
            Asserts.assertTrue("rootMessageId", rootMessageId != null);
        } else {
            rootMessageId = null;
        }
    }
}
