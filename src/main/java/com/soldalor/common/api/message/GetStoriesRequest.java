/*
 * Asks for the stories of one owner, with a result size that starts at DEFAULT_SIZE and can be
 * changed with setSize.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.IfriendId;

public class GetStoriesRequest extends ApiRequest {
    public static final int DEFAULT_SIZE = 100;
    private static final long serialVersionUID = 1;
    private int size;
    private IfriendId storyOwner;

    /**
     * The no-argument constructor also applies the default, so a request built this way starts at
     * size 100 with a null owner.
     */
    GetStoriesRequest() {
        this.size = DEFAULT_SIZE;
    }

    public GetStoriesRequest(IfriendId storyOwner) {
        this.size = DEFAULT_SIZE;
        this.storyOwner = storyOwner;
    }

    public int getSize() {
        return this.size;
    }

    public IfriendId getStoryOwner() {
        return this.storyOwner;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
