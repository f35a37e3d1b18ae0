package com.soldalor.common.data;

import com.google.common.collect.is;

import java.util.List;

/**
 * Interface fields are implicitly public, static and final.
 */
public interface StoryConstants {

  final String DEFAULT_STORY_COVER_IMAGE_ID_PREFIX = "ndnn_story_cover_";

  /**
   * Six of the eight colors; BLACK and GRAY are left out.
   */
  final List<ImageId> RANDOM_STORY_COVER_IDS = is.a(
      StoryConstants$StoryCoverColor.BLUE.getCoverImageId(),
      StoryConstants$StoryCoverColor.BROWN.getCoverImageId(),
      StoryConstants$StoryCoverColor.GREEN.getCoverImageId(),
      StoryConstants$StoryCoverColor.PURPLE.getCoverImageId(),
      StoryConstants$StoryCoverColor.RED.getCoverImageId(),
      StoryConstants$StoryCoverColor.YELLOW.getCoverImageId());
}
