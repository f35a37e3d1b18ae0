/*
 * Requests inviting an external user, reports type ADD and is answered by
 * BecomeFriendsMutationResponse. The only constructor rejects a null user at once with Guava's
 * checkNotNull, and this class has no no-argument constructor.
 */
package com.soldalor.common.data.mutation.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.mutation.BaseMutation;

public class InviteUserMutation extends BaseUserMutation implements
        BaseMutation.WithResponse<BecomeFriendsMutationResponse> {
    private static final long serialVersionUID = 1L;

    private ExternalUser user;

    public InviteUserMutation(ExternalUser user) {
        super();
        // Throws NullPointerException before the field is assigned, so a constructed instance
        // always holds a user.
        Preconditions.checkNotNull(user);

        this.user = user;
    }

    @Override
    public BaseUserMutation.Type getType() {
        return BaseUserMutation.Type.ADD;
    }

    public ExternalUser getUser() {
        return user;
    }

    @Override
    public void validate() {
        // Repeats the constructor's null check through the shared Asserts calls used by the other
        // mutations.
        Asserts.assertNotNull("user", user);
    }

}
