/*
 * Adds cowriters to a story, given either as IfriendId values or as user strings supplied later
 * through setUsers.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class AddCowriterMutation extends BaseStoryMutation implements Validatable {

    private static final long serialVersionUID = 1L;

    private List<IfriendId> cowriters;
    /**
     * The only field with a setter, so it can be filled in after construction.
     */
    @Setter
    private List<String> users;

    AddCowriterMutation() {
    }

    public AddCowriterMutation(StoryId storyId) {
        setStoryId(storyId);
    }

    public AddCowriterMutation(StoryId storyId, List<IfriendId> cowriters) {
        this.cowriters = cowriters;
        setStoryId(storyId);
    }

    /**
     * Passes when at least one of cowriters and users is non-empty according to
     * CollectionUtil.isEmpty; the storyId itself is not checked here.
     */
    @Override
    public void validate() {
        Asserts.assertTrue("cowriters", !CollectionUtil.isEmpty(cowriters) || !CollectionUtil.isEmpty(users));
    }
}
