/*
 * Common base for mutations that target a single message: it holds the MessageId, exposes it as
 * the WithId key, and checks in validate that it is set.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.WithId;
import com.soldalor.common.data.mutation.BaseMutation;

public abstract class BaseMessageMutation extends BaseMutation implements Validatable, WithId<MessageId> {

    private static final long serialVersionUID = 1L;

    /**
     * Protected so that subclasses such as UpdateMessageCircleMutation can assign it directly
     * instead of going through this class's constructor.
     */
    protected MessageId messageId;

    protected BaseMessageMutation() {
    }

    protected BaseMessageMutation(MessageId messageId) {
        this.messageId = messageId;
    }

    @Override
    public MessageId getId() {
        return messageId;
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("messageId", messageId);
    }

}
