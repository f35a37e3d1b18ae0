/*
 * Moves a message to another circle, carrying the target CircleId alongside the message id.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.MessageId;

import lombok.Getter;

@Getter
public class UpdateMessageCircleMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    private CircleId circleId;

    UpdateMessageCircleMutation() {
    }

    public UpdateMessageCircleMutation(MessageId messageId, CircleId circleId) {
        this.messageId = messageId;
        this.circleId = circleId;
    }

    /**
     * Requires a non-null messageId and a circleId equal to CIRCLE_BOTH or CIRCLE_ME. Because
     * equals is called on the constants, a null circleId fails the assertion instead of throwing.
     */
    @Override
    public void validate() {
        super.validate();
        Asserts.assertTrue("invalid circleId",
                CircleId.CIRCLE_BOTH.equals(circleId) || CircleId.CIRCLE_ME.equals(circleId));
    }
}
