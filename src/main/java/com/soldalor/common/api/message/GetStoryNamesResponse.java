/*
 * Deprecated response that carries story names as plain strings; the list is given to the
 * constructor and has no setter.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;

import java.util.List;

@Deprecated
public class GetStoryNamesResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
    private List<String> stories;

    GetStoryNamesResponse() {
    }

    public GetStoryNamesResponse(List<String> stories) {
        this.stories = stories;
    }

    public List<String> getStories() {
        return this.stories;
    }
}
