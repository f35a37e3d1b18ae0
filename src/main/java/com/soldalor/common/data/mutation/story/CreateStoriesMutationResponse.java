/*
 * Replies to a CreateStoriesMutation with the created stories, copying the request's sequence id
 * so the reply can be matched to that request.
 */
package com.soldalor.common.data.mutation.story;

import com.soldalor.common.data.Story;
import com.soldalor.common.data.mutation.BaseMutationResponse;

import java.util.List;

import lombok.Getter;

@Getter
public class CreateStoriesMutationResponse extends BaseMutationResponse {

    private static final long serialVersionUID = 1L;

    private List<Story> stories;

    CreateStoriesMutationResponse() {
    }

    /**
     * The request must be non-null, since its sequence id is read here.
     */
    public CreateStoriesMutationResponse(CreateStoriesMutation request, List<Story> stories) {
        super(request.getSequenceId());
        this.stories = stories;
    }
}
