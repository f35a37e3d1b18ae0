/*
 * Marks a message as favorite; validation only runs the inherited check that messageId is not
 * null.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.MessageId;

public class AddFavoriteMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    AddFavoriteMutation() {
    }

    public AddFavoriteMutation(MessageId messageId) {
        super(messageId);
    }

}
