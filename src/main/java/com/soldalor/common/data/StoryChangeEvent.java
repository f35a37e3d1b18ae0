/*
 * ChangeEvent keyed by a StoryId that supplies no IfriendMutation, its getIfriendMutation
 * returning null.
 */
package com.soldalor.common.data;

public class StoryChangeEvent extends ChangeEvent<StoryId> {

  private static final long serialVersionUID = 1L;

  StoryChangeEvent() {
  }

  public StoryChangeEvent(StoryId id, ChangeEvent.Type type) {
    super(id, type);
  }

  @Override
  public IfriendMutation getIfriendMutation() {
    return null;
  }

}
