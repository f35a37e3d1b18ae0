/*
 * Requests a message batch of a given size for one story; both values are set through setters.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;

public class BatchMessageRequest extends ApiRequest implements Validatable {
    private static final long serialVersionUID = 1;
    private int size;
    private StoryId storyId;

    public int getSize() {
        return this.size;
    }

    public StoryId getStoryId() {
        return this.storyId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStoryId(StoryId storyId) {
        this.storyId = storyId;
    }

    /**
     * validate requires a size of at least 1 and a non-null storyId; a size of 0, the default for
     * an unset int, fails.
     */
    public void validate() {
        Asserts.assertTrue("size", this.size > 0);
        Asserts.assertNotNull("storyId", this.storyId);
    }
}
