/*
 * Request, marked @NoAuth, that fetches a shared story by its text id with a fetch size. The id is
 * checked in the public constructor and again in validate(), which covers instances made by the
 * protected constructor.
 */
package com.soldalor.common.api.shared;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

@NoAuth
public class SharedStoryRequest extends ApiRequest implements Validatable {

    private static final long serialVersionUID = 1L;

    private String sharedId;

    private int fetchSize;

    protected SharedStoryRequest() {
    }

    public SharedStoryRequest(String sharedId, int fetchSize) {
        Asserts.assertNotNull("sharedId", sharedId);
        this.sharedId = sharedId;
        this.fetchSize = fetchSize;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public String getSharedId() {
        return sharedId;
    }

    @Override
    public void validate() {
        Asserts.assertNotNull("sharedId", sharedId);
    }
}
