/*
 * Accessor contract for objects holding an IfriendId and a PhoneNumber, read and replaced
 * independently with no rule linking them.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.PhoneNumber;

public interface WithMember {

    /**
     * @return the ifriendId
     */
    public abstract IfriendId getIfriendId();
    
    public abstract PhoneNumber getPhone();
    
    public abstract void setIfriendId(IfriendId ifriendId);
    
    public abstract void setPhone(PhoneNumber phone);
}
