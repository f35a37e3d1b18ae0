/*
 * Returns the story produced by a create-or-update call; the package-private no-argument
 * constructor leaves it null.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Story;

public class MutateStoryResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	MutateStoryResponse() {
	}

	private Story story;

	public MutateStoryResponse(Story story) {
		this.story = story;
	}

	public Story getStory() {
		return story;
	}

}
