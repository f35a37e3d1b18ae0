/*
 * Carries a replacement NameCard as an update mutation keyed by an IfriendId, and declares
 * UpdateNameCardMutationResponse as its reply type. The id is copied from the card at
 * construction. It then stays fixed, even when setEntity swaps the card. validate() is where the
 * two are checked against each other.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.mutation.BaseMutation;

public class UpdateNameCardMutation extends UpdateMutation<NameCard, IfriendId> 
    implements BaseMutation.WithResponse<UpdateNameCardMutationResponse> {
    
    private static final long serialVersionUID = 1L;
    
    private NameCard nameCard;
    
    private IfriendId id;

    @SuppressWarnings("unused")
    UpdateNameCardMutation() {
        
    }
    
    public UpdateNameCardMutation(NameCard nameCard) {
        this.nameCard = nameCard;
        // The id is captured only here; a null card throws NullPointerException on this
        // dereference.
        this.id = nameCard.getId();
    }

    /**
     * @see com.soldalor.common.data.mutation.user.UpdateMutation#getEntity()
     */
    @Override
    public NameCard getEntity() {
        return nameCard;
    }
    
    /**
     * @see com.soldalor.common.data.mutation.user.UpdateMutation#getId()
     */
    @Override
    public IfriendId getId() {
        return id;
    }
    
    /**
     * @return the nameCard
     */
    public NameCard getNameCard() {
        return nameCard;
    }

    /**
     * @see com.soldalor.common.data.mutation.user.BaseUserMutation#getType()
     */
    @Override
    public BaseUserMutation.Type getType() {
        return BaseUserMutation.Type.UPDATE;
    }

    /**
     * @see com.soldalor.common.data.mutation.user.UpdateMutation#setEntity
     */
    @Override
    public void setEntity(NameCard entity) {
        // Only the card changes, not id, so a card with a different id makes validate() fail.
        this.nameCard = entity;
    }

    /**
     * @see com.soldalor.common.data.mutation.BaseMutation#validate()
     */
    @Override
    public void validate() {
        // The id must be present; the no-arg constructor leaves it null, so such an instance fails
        // here.
        Asserts.assertNotNull("id", id);
        
        // A null card is accepted; only a present card must share the stored id.
        if(nameCard != null) {
            Asserts.assertTrue("nameCard", id.equals(nameCard.getId()));
        }
    }
    
    
}
