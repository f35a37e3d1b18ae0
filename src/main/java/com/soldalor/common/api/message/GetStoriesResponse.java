/*
 * Returns a list of stories set by the constructor, plus two optional lists, sharedStories and
 * sharedStoryOwners, which are filled only through setters and are null until then. The stories
 * list has no setter, so it is fixed once the response is constructed.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;

import java.util.List;

public class GetStoriesResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
    private List<Story> sharedStories;
    private List<NameCard> sharedStoryOwners;
    private List<Story> stories;

    GetStoriesResponse() {
    }

    public GetStoriesResponse(List<Story> stories) {
        this.stories = stories;
    }

    public List<Story> getSharedStories() {
        return this.sharedStories;
    }

    public List<NameCard> getSharedStoryOwners() {
        return this.sharedStoryOwners;
    }

    public List<Story> getStories() {
        return this.stories;
    }

    public void setSharedStories(List<Story> sharedStories) {
        this.sharedStories = sharedStories;
    }

    public void setSharedStoryOwners(List<NameCard> sharedStoryOwners) {
        this.sharedStoryOwners = sharedStoryOwners;
    }
}
