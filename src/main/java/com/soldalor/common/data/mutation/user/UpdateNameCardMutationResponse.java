/*
 * Reply to an UpdateNameCardMutation, holding the resulting NameCard and tagged with that
 * mutation's sequence id.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.mutation.BaseMutationResponse;

public class UpdateNameCardMutationResponse extends BaseMutationResponse {
    
    private static final long serialVersionUID = 1L;
    
    private NameCard nameCard;
    
    @SuppressWarnings("unused")
    UpdateNameCardMutationResponse() {
        
    }
    
    public UpdateNameCardMutationResponse(UpdateNameCardMutation mutation, NameCard nameCard) {
        // Reusing the mutation's sequence id pairs this response with its request; mutation must
        // be non-null.
        super(mutation.getSequenceId());
        this.nameCard = nameCard;
    }

    /**
     * @return the nameCard
     */
    public NameCard getNameCard() {
        return nameCard;
    }
}
