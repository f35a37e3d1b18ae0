/*
 * Request, marked @NoAuth, that fetches a shared topic message by its text id together with the id
 * of who shared it, plus a message range and fetch size. The constructor rejects a null for either
 * id. validate() checks the same pair again for instances built by the protected constructor.
 */
package com.soldalor.common.api.shared;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

@NoAuth
public class SharedMessageRequest extends ApiRequest implements Validatable {


    private static final long serialVersionUID = 1L;

    private String sharedByPyqId;

    private String sharedTopicMessageId;

    private MessageRange fetchMessageRange;

    private int fetchSize;


    protected SharedMessageRequest() {
    }

    public SharedMessageRequest(String sharedTopicMessageId, String sharedByPyqId, MessageRange fetchMessageRange,
            int fetchSize) {
        // Guava throws NullPointerException for a null id; the range is not checked and may be
        // null.
        Preconditions.checkNotNull(sharedTopicMessageId);
        Preconditions.checkNotNull(sharedByPyqId);
        this.sharedByPyqId = sharedByPyqId;
        this.sharedTopicMessageId = sharedTopicMessageId;
        this.fetchMessageRange = fetchMessageRange;
        this.fetchSize = fetchSize;
    }

    public MessageRange getFetchMessageRange() {
        return fetchMessageRange;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public String getSharedByPyqId() {
        return sharedByPyqId;
    }

    public String getSharedTopicMessageId() {
        return sharedTopicMessageId;
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("sharedTopicMessageId", sharedTopicMessageId);
        Asserts.assertNotNull("sharedByPyqId", sharedByPyqId);
    }

}
