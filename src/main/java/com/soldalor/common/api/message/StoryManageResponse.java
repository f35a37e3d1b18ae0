/*
 * Holds a list of mutation responses, stored exactly as passed to the constructor. The
 * package-private no-argument constructor leaves the list null.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.mutation.BaseMutationResponse;

import java.util.List;

public class StoryManageResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<BaseMutationResponse> mutationResponses;

  StoryManageResponse() {}

  public StoryManageResponse(List<BaseMutationResponse> mutationResponses) {
    this.mutationResponses = mutationResponses;
  }

  public List<BaseMutationResponse> getMutationResponses() {
    return mutationResponses;
  }

}
