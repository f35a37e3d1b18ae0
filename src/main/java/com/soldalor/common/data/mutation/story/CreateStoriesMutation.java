/*
 * Creates a batch of new stories and declares CreateStoriesMutationResponse as its reply type
 * through WithResponse; its constructors never set a StoryId.
 */
package com.soldalor.common.data.mutation.story;

import com.google.common.base.Strings;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.BaseMutation.WithResponse;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;

import lombok.Getter;

@Getter
public class CreateStoriesMutation extends BaseStoryMutation implements Validatable,
        WithResponse<CreateStoriesMutationResponse> {

    private static final long serialVersionUID = 1L;

    private List<Story> stories;

    CreateStoriesMutation() {
    }

    public CreateStoriesMutation(List<Story> stories) {
        this.stories = stories;
    }

    /**
     * Rejects a null or empty list first, so the loop always has elements. Every story must then
     * have no id yet, a cover accepted by Story.isDefaultStoryCover, and a name that is neither
     * null nor empty.
     */
    @Override
    public void validate() {
        Asserts.assertFalse("stories null or empty.", CollectionUtil.isEmpty(stories));
        for (Story story : stories) {
            Asserts.assertTrue("storyId not null", story.getId() == null);
            Asserts.assertTrue("only allowed default coverId", Story.isDefaultStoryCover(story.getCoverImageId()));
            Asserts.assertFalse("story name empty", Strings.isNullOrEmpty(story.getName()));
        }
    }
}
