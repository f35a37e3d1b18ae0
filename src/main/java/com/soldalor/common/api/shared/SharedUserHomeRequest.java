/*
 * Request, marked @NoAuth, that fetches a user's home page by an external user id or a wall id,
 * with an optional message range and size. validate() passes when at least one of the two ids is
 * set.
 */
package com.soldalor.common.api.shared;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

@NoAuth
public class SharedUserHomeRequest extends ApiRequest implements Validatable {

    private static final long serialVersionUID = 1L;

    private String externalUserId;

    private MessageRange messageRange;

    /**
     * Zero until setSize is called.
     */
    private int size;

    private String wallPyqId;

    SharedUserHomeRequest() {
    }

    /**
     * Only the external id is set here; a request constructed with null needs setWallPyqId before
     * validate() will pass.
     */
    public SharedUserHomeRequest(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public MessageRange getMessageRange() {
        return messageRange;
    }

    public int getSize() {
        return size;
    }

    public String getWallPyqId() {
        return wallPyqId;
    }

    public void setMessageRange(MessageRange messageRange) {
        this.messageRange = messageRange;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWallPyqId(String wallPyqId) {
        this.wallPyqId = wallPyqId;
    }

    @Override
    public void validate() {
        Asserts.assertTrue("externalUserId", externalUserId != null || wallPyqId != null);
    }
}
