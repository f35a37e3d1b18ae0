package com.soldalor.common.data;

public enum StoryConstants$StoryCoverColor {

  /**
   * Each array holds red, green and blue, each in the range 0 to 255.
   */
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
  
  private StoryConstants$StoryCoverColor(int[] rgb) {
    // e.g. BLUE gives "ndnn_story_cover_blue".
    this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
    this.rgb = rgb;
  }

  public final ImageId getCoverImageId() {
    return coverImageId;
  }

  /**
   * Returns the same id as getCoverImageId.
   */
  public final ImageId getCoverTagImageId() {
    return coverImageId;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public final int[] getRgb() {
    return rgb;
  }
}
