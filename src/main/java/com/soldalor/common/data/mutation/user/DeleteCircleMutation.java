/*
 * Requests deleting a circle by id and reports type DELETE. validate requires only a non-null
 * circleId.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;

public class DeleteCircleMutation extends DeleteMutation<CircleId> {
    private static final long serialVersionUID = 1L;

    private CircleId circleId;

    DeleteCircleMutation() {
    }

    /**
     * No ifriend id is carried, in contrast to RemoveCircleMutation, which needs both ids.
     */
    public DeleteCircleMutation(CircleId circleId) {
        super();
        this.circleId = circleId;
    }

    public CircleId getCircleId() {
        return circleId;
    }

    @Override
    public BaseUserMutation.Type getType() {
        return BaseUserMutation.Type.DELETE;
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("circleId", circleId);
    }

}
