/*
 * Deprecated response returning the saved story; the package-private no-argument constructor
 * leaves it null.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Story;

@Deprecated
public class SaveStoryResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
	SaveStoryResponse() { }

	private Story story;

	public SaveStoryResponse(Story story) {
		this.story = story;
	}

	public Story getStory() {
		return story;
	}

}
