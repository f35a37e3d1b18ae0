/*
 * Shared story cover constants: the image id prefix, a list of random cover ids, and two enums
 * that each derive an ImageId by appending their lowercased constant name to that prefix.
 * Interface fields are implicitly public static final.
 */
package com.soldalor.common.data;

import com.google.common.collect.Lists;

import java.util.List;

public interface StoryConstants {

  final String DEFAULT_STORY_COVER_IMAGE_ID_PREFIX = "ndnn_story_cover_";

  /**
   * Six of the eight colors; BLACK and GRAY are left out.
   */
  final List<ImageId> RANDOM_STORY_COVER_IDS = Lists.newArrayList(
      StoryCoverColor.BLUE.getCoverImageId(),
      StoryCoverColor.BROWN.getCoverImageId(),
      StoryCoverColor.GREEN.getCoverImageId(),
      StoryCoverColor.PURPLE.getCoverImageId(),
      StoryCoverColor.RED.getCoverImageId(),
      StoryCoverColor.YELLOW.getCoverImageId());

  /**
   * Each texture has its own cover id and borrows a color's id as its tag, e.g. TEXTURE_9 gets
   * prefix + "texture_9" and BLACK's id as its tag.
   */
  public enum StoryCoverTexture {

    TEXTURE_1(StoryCoverColor.GREEN),
    TEXTURE_2(StoryCoverColor.GRAY),
    TEXTURE_3(StoryCoverColor.GREEN),
    TEXTURE_4(StoryCoverColor.GREEN),
    TEXTURE_5(StoryCoverColor.YELLOW),
    TEXTURE_6(StoryCoverColor.YELLOW),
    TEXTURE_7(StoryCoverColor.RED),
    TEXTURE_8(StoryCoverColor.RED),
    TEXTURE_9(StoryCoverColor.BLACK),
    TEXTURE_10(StoryCoverColor.BLUE);
    
    private final ImageId coverImageId;
    
    private final ImageId coverTagImageId;

    private StoryCoverTexture(StoryCoverColor coverColor) {
      this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
      this.coverTagImageId = coverColor.getCoverImageId();
    }

    public final ImageId getCoverImageId() {
      return coverImageId;
    }

    public final ImageId getCoverTagImageId() {
      return coverTagImageId;
    }
  }

  /**
   * Each color holds one ImageId and a three-element rgb array; its cover and tag getters return
   * the same id.
   */
  public enum StoryCoverColor {

    BLUE(new int[] {88, 167, 200}),
    BROWN(new int[] {182, 162, 137}),
    GREEN(new int[] {150, 182, 93}),
    PURPLE(new int[] {93, 116, 168}),
    YELLOW(new int[] {238, 179, 76}),
    RED(new int[] {210, 68, 25}),
    BLACK(new int[] {64, 50, 50}),
    GRAY(new int[] {221, 218, 215});
    
    final ImageId coverImageId;
    
    private final int[] rgb;
    
    private StoryCoverColor(int[] rgb) {
      // BLUE yields prefix + "blue", which Story.isDefaultStoryCover also accepts.
      this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
      this.rgb = rgb;
    }

    public final ImageId getCoverImageId() {
      return coverImageId;
    }

    public final ImageId getCoverTagImageId() {
      return coverImageId;
    }

    public final int[] getRgb() {
      return rgb;
    }
  }
}
