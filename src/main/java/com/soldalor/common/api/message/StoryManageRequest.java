/*
 * Bundles a list of story mutations into one request. validate rejects a null list and then an
 * empty one through Asserts, so a request that passes validation holds at least one mutation.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.story.BaseStoryMutation;

import java.util.List;

public class StoryManageRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  private List<BaseStoryMutation> mutations;

  StoryManageRequest() {}

  /**
   * The list is stored as given and nothing is checked here, so a bad list is reported only when
   * validate runs.
   */
  public StoryManageRequest(List<BaseStoryMutation> mutations) {
    this.mutations = mutations;
  }

  public List<BaseStoryMutation> getMutations() {
    return mutations;
  }

  @Override
  public void validate() {
    Asserts.assertNotNull("mutations", mutations);
    Asserts.assertFalse("mutations empty", mutations.isEmpty());
  }

}
