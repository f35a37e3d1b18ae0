/*
 * Carries a list of BaseMessageMutation objects given to the constructor; validate rejects a list
 * that is null or empty.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.message.BaseMessageMutation;

import java.util.List;

public class MessageManageRequest extends ApiRequest implements Validatable {
    private static final long serialVersionUID = 1;
    private List<BaseMessageMutation> mutations;

    MessageManageRequest() {
    }

    public MessageManageRequest(List<BaseMessageMutation> mutations) {
        this.mutations = mutations;
    }

    public List<BaseMessageMutation> getMutations() {
        return this.mutations;
    }

    public void validate() {
        // The null check comes before isEmpty, which would throw NullPointerException if it were
        // called on a null list.
        Asserts.assertNotNull("mutations", this.mutations);
        Asserts.assertFalse("mutations empty", this.mutations.isEmpty());
    }
}
