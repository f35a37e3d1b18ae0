/*
 * Common base for mutations keyed by a single story: it holds the StoryId, which subclasses set
 * through setStoryId and which is exposed as the WithId key.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.WithId;
import com.soldalor.common.data.mutation.BaseMutation;

public abstract class BaseStoryMutation extends BaseMutation implements WithId<StoryId> {

    private static final long serialVersionUID = 1L;

    private StoryId storyId;

    @Override
    public StoryId getId() {
        return storyId;
    }

    protected void setStoryId(StoryId storyId) {
        this.storyId = storyId;
    }
}
