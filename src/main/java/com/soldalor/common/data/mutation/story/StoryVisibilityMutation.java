/*
 * Changes the Visibility of one story.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.Visibility;

import lombok.Getter;

@Getter
public class StoryVisibilityMutation extends BaseStoryMutation implements Validatable {

    private static final long serialVersionUID = 1L;

    private Visibility visibility;

    StoryVisibilityMutation() {
    }

    public StoryVisibilityMutation(StoryId storyId, Visibility visibility) {
        setStoryId(storyId);
        this.visibility = visibility;
    }

    /**
     * Requires both the inherited storyId, read through getId, and the visibility to be non-null;
     * any Visibility value is then accepted.
     */
    @Override
    public void validate() {
        Asserts.assertNotNull("storyId", getId());
        Asserts.assertNotNull("visibility", visibility);
    }
}
