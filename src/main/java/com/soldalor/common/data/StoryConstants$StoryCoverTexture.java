package com.soldalor.common.data;

/**
 * Each texture has its own cover image but borrows its tag image from a color.
 */
public enum StoryConstants$StoryCoverTexture {

  TEXTURE_1(StoryConstants$StoryCoverColor.GREEN),
  TEXTURE_2(StoryConstants$StoryCoverColor.GRAY),
  TEXTURE_3(StoryConstants$StoryCoverColor.GREEN),
  TEXTURE_4(StoryConstants$StoryCoverColor.GREEN),
  TEXTURE_5(StoryConstants$StoryCoverColor.YELLOW),
  TEXTURE_6(StoryConstants$StoryCoverColor.YELLOW),
  TEXTURE_7(StoryConstants$StoryCoverColor.RED),
  TEXTURE_8(StoryConstants$StoryCoverColor.RED),
  TEXTURE_9(StoryConstants$StoryCoverColor.BLACK),
  TEXTURE_10(StoryConstants$StoryCoverColor.BLUE);
  
  private final ImageId coverImageId;
  
  private final ImageId coverTagImageId;

  private StoryConstants$StoryCoverTexture(StoryConstants$StoryCoverColor coverColor) {
    // e.g. TEXTURE_1 gives "ndnn_story_cover_texture_1", which does not clash with any color or
    // type id.
    this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
    // TEXTURE_1, TEXTURE_3 and TEXTURE_4 share the GREEN tag.
    this.coverTagImageId = coverColor.getCoverImageId();
  }

  public final ImageId getCoverImageId() {
    return coverImageId;
  }

  public final ImageId getCoverTagImageId() {
    return coverTagImageId;
  }
}
