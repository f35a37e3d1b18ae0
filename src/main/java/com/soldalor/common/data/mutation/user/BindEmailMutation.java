/*
 * Requests binding an email address to the user, reports type ADD and expects a
 * BindEmailMutationResponse. validate only checks that the address is non-null, not its format.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.mutation.BaseMutation;

public class BindEmailMutation extends BaseUserMutation implements BaseMutation.WithResponse<BindEmailMutationResponse> {
    private static final long serialVersionUID = 1L;

    private String email;

    BindEmailMutation() {
    }

    /**
     * Has no explicit super() call, but Java inserts the implicit one, so this constructor behaves
     * like the others.
     */
    public BindEmailMutation(String email) {

        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public BaseUserMutation.Type getType() {
        return BaseUserMutation.Type.ADD;
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("email", email);
    }

}
