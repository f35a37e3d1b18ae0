/*
 * Describes renaming a story line from story to newStory, with a merge flag that validate rejects
 * when it is true.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.Asserts;

import lombok.Getter;
import lombok.Setter;

@Deprecated
@Getter
public class UpdateStoryLineMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    private String story;
    private String newStory;
    @Setter
    private boolean merge;

    UpdateStoryLineMutation() {
    }

    public UpdateStoryLineMutation(String story, String newStory) {
        this.story = story;
        this.newStory = newStory;
    }

    /**
     * Trims both names in place and requires each to be non-null and non-blank. The two must also
     * differ after trimming, so " a" to "a " fails. Only the string fields are checked here, not
     * messageId.
     */
    @Override
    public void validate() {
        Asserts.assertNotNull("story", story);
        story = story.trim();
        Asserts.assertFalse("story", story.length() == 0);

        Asserts.assertNotNull("newStory", newStory);
        newStory = newStory.trim();
        Asserts.assertFalse("newStory", newStory.length() == 0);

        Asserts.assertFalse("story is same with newStory.", newStory.equals(story));
        Asserts.assertFalse("merge is not supported", merge);
    }
}
