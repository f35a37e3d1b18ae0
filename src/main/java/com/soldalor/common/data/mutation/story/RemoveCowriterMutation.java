/*
 * Removes the listed cowriters from one story.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;

import java.util.List;

import lombok.Getter;

@Getter
public class RemoveCowriterMutation extends BaseStoryMutation implements Validatable {

    private static final long serialVersionUID = 1L;

    private List<IfriendId> cowriters;

    RemoveCowriterMutation() {
    }

    public RemoveCowriterMutation(StoryId storyId, List<IfriendId> cowriters) {
        this.cowriters = cowriters;
        setStoryId(storyId);
    }

    /**
     * Requires a non-null, non-empty cowriters list. Unlike AddCowriterMutation there is no users
     * alternative, and the storyId is not checked.
     */
    @Override
    public void validate() {
        Asserts.assertTrue("cowriters", cowriters != null && !cowriters.isEmpty());
    }

}
