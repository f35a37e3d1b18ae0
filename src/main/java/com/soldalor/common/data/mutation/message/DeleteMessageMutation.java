/*
 * Requests deletion of one message; validate only delegates to the base check that messageId is
 * not null.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.MessageId;

public class DeleteMessageMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    DeleteMessageMutation() {
    }

    public DeleteMessageMutation(MessageId messageId) {
        super(messageId);
    }

    @Override
    public void validate() {
        super.validate();
    }
    
}
