/*
 * Wraps one story for a create-or-update call and chooses between the two by whether the story
 * already has an id. The cover image bytes are what the MD5 checksum is matched against. Validate
 * enforces different required fields for new and existing stories.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.WithMd5Checksum;

/**
 * post: create or update a story
 */
public class MutateStoryRequest extends ApiRequest implements Validatable, WithMd5Checksum {
	private static final long serialVersionUID = 1L;

	MutateStoryRequest() {}

	private Story story;
	private String md5Checksum;

	public MutateStoryRequest(Story story) {
		Preconditions.checkNotNull(story);
		this.story = story;
	}

	@Override
	public byte[] getByteToCheck() {
        // Returns null when the story carries no new cover image bytes, for example when only a
        // cover image id is given.
        return story.getCoverImage();
	}

	@Override
	public String getMd5Checksum() {
		return this.md5Checksum;
	}

	public Story getStory() {
		return story;
	}

	public boolean isNewStory() {
		return story.getId() == null;
	}

	@Override
	public void setMd5Checksum(String checksum) {
		this.md5Checksum = checksum;
	}

	@Override
	public void validate() {
		boolean invalid;
		String message;
		Asserts.assertNotNull("story", story);
		// A cover may be changed by bytes or by id, never both in one request.
		Asserts.assertFalse("coverImage and coverImageId should not both change.",
				story.getCoverImage() != null && story.getCoverImageId() != null);
		if (this.isNewStory()) { // new story must have name, cannot be empty
			invalid = Strings.isNullOrEmpty(story.getName());
			message = "new story must has name.";
		} else {
			// An update fails only when the name is null or empty and cover image, cover image id
			// and visibility are all null; any one of them present makes it valid.
			invalid = Strings.isNullOrEmpty(story.getName())
					&& story.getCoverImage() == null && story.getCoverImageId() == null
					&& story.getVisibility() == null;
			message = "no fileds to update.";
		}
		Asserts.assertFalse(message, invalid);
	}

}
