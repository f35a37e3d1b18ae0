/*
 * Assigns a message to a story, named either by free text or by StoryId; leaving both unset also
 * passes validation.
 */
package com.soldalor.common.data.mutation.message;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;

import lombok.Getter;

@Getter
public class UpdateMessageStoryMutation extends BaseMessageMutation {

    private static final long serialVersionUID = 1L;

    private String story;
    private StoryId storyId;

    UpdateMessageStoryMutation() {
    }

    public UpdateMessageStoryMutation(MessageId messageId) {
        super(messageId);
    }

    public UpdateMessageStoryMutation(MessageId messageId, StoryId storyId) {
        super(messageId);
        this.storyId = storyId;
    }

    public UpdateMessageStoryMutation(MessageId messageId, String story) {
        super(messageId);
        this.story = story;
    }

    /**
     * Normalizes before checking: story is trimmed and a blank result becomes null. So a story of
     * "  " with a storyId passes, while "Trip" with a storyId fails. This changes the field
     * itself, so getStory before validate may still return untrimmed text.
     */
    @Override
    public void validate() {
        super.validate();
        if (story != null) {
            story = story.trim();
            if (story.length() == 0) {
                story = null;
            }
        }
        Asserts.assertFalse("story and storyId should not present together", story != null && storyId != null);
    }
}
