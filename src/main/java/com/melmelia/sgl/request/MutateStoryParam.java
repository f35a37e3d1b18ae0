/*
 * Holds the input for creating or editing a story and hands it to MutateStoryThread; a null
 * mStoryId makes that thread create a new story.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Visibility;

public class MutateStoryParam extends RequestParam {
	public StoryId mStoryId;
	public ImageId mCoverImageId;
	public String mCoverFileName;
	public String mStoryName;
	public Visibility mVisibility;

	public MutateStoryParam() {

	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return MutateStoryThread.class;
	}
}
