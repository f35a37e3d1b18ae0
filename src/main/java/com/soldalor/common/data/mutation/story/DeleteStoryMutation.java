/*
 * Requests deletion of one story by StoryId; it defines no validate and does not implement
 * Validatable.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.StoryId;

public class DeleteStoryMutation extends BaseStoryMutation {

    private static final long serialVersionUID = 1L;

    DeleteStoryMutation() {
    }

    public DeleteStoryMutation(StoryId storyId) {
        setStoryId(storyId);
    }
    
}
