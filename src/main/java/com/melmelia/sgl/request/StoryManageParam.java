/*
 * Holds a single story mutation (visibility change, creation or deletion) for StoryManageThread to
 * send. Each setter replaces the previous mutation, so only the last valid call takes effect. A
 * null or empty argument leaves the earlier mutation in place.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Visibility;
import com.soldalor.common.data.mutation.story.BaseStoryMutation;
import com.soldalor.common.data.mutation.story.CreateStoriesMutation;
import com.soldalor.common.data.mutation.story.DeleteStoryMutation;
import com.soldalor.common.data.mutation.story.StoryVisibilityMutation;

import java.util.List;

public class StoryManageParam extends RequestParam {
	/**
	 * Stays null when no setter accepted its input; the thread then sends nothing and reports
	 * success.
	 */
	public BaseStoryMutation mBaseStoryMutation = null;
	/**
	 * Kept apart from the mutation so the thread can remove the story from the cache and broadcast
	 * its id after a successful delete.
	 */
	private StoryId deleteStoryId;
	public void changeVisibility(StoryId storyid, Visibility visible) {
		if (storyid != null && visible != null) {
			mBaseStoryMutation = new StoryVisibilityMutation(storyid, visible);
		}
	}

	public void createStories(List<Story> stories) {
		if (stories != null && !stories.isEmpty()) {
			mBaseStoryMutation = new CreateStoriesMutation(stories);
		}
	}

	public void deleteStory(StoryId storyid) {
		if (storyid != null) {
			this.deleteStoryId = storyid;
			mBaseStoryMutation = new DeleteStoryMutation(storyid);
		}
	}
	
	public StoryId getDeleteStoryId(){
		return this.deleteStoryId;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return StoryManageThread.class;
	}

}
