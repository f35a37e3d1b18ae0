/*
 * Removes a message from favorites; validation is only the inherited check that messageId is not
 * null.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.MessageId;

public class RemoveFavoriteMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    RemoveFavoriteMutation() {
    }

    public RemoveFavoriteMutation(MessageId messageId) {
        super(messageId);
    }

}
