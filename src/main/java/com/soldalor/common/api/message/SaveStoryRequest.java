/*
 * Deprecated request that creates or updates a story by id, name and cover image id. It can only
 * be built through the two static factories, which check their arguments before validate repeats
 * the checks. A null story id marks a new story.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;

@Deprecated
public class SaveStoryRequest extends ApiRequest implements Validatable {
	private static final long serialVersionUID = 1L;

	SaveStoryRequest() { }

	private StoryId storyId;
	private String name;
	private ImageId coverImageId;

	private SaveStoryRequest(StoryId storyId, String name, ImageId coverImageId) {
		this.storyId = storyId;
		this.name = name;
		this.coverImageId = coverImageId;
	}

	public static SaveStoryRequest newStory(String storyName, ImageId coverImageId) {
		Preconditions.checkNotNull(storyName);
		return new SaveStoryRequest(null, storyName, coverImageId);
	}

	public static SaveStoryRequest updateStory(StoryId storyId, String name, ImageId coverImageId) {
		Preconditions.checkNotNull(storyId);
		// An update must change something, so passing both name and cover image id as null throws
		// IllegalArgumentException.
		Preconditions.checkArgument(name != null || coverImageId != null);
		return new SaveStoryRequest(storyId, name, coverImageId);
	}

	public ImageId getCoverImageId() {
		return coverImageId;
	}

	public String getName() {
		return name;
	}

	public StoryId getStoryId() {
		return storyId;
	}

	public boolean isNewStory() {
		return storyId == null;
	}

	@Override
	public void validate() {
		if (isNewStory()) { // new story must have a name
			Asserts.assertNotNull("can not create a story without name.", name);
		} else {
			Asserts.assertNotAllNull("name and coverId should not be both null.", name, coverImageId);

			if (name != null) {
				// The trimmed value is stored back into the field, so validate changes the name it
				// checks; for example, "  " becomes empty and fails the next assertion.
				name = name.trim();
				Asserts.assertTrue("name empty.", name.length() > 0);
			}
		}
	}

}
