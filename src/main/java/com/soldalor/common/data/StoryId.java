/*
 * Story identifier ordered by string comparison of ids; compareTo ranks any id above null by
 * returning 1.
 */
package com.soldalor.common.data;

public class StoryId extends BaseId implements Comparable<StoryId> {

  private static final long serialVersionUID = 1L;

  public StoryId() {
  }

  public StoryId(String id) {
    super(id);
  }

  @Override
  public int compareTo(StoryId o) {
    if (o == null) {
      return 1;
    }
    return getId().compareTo(o.getId());
  }
}
