package com.soldalor.common.data;

public enum Story$Type {

  TRAVEL(StoryConstants$StoryCoverColor.BROWN), // 旅行
  LOVE(StoryConstants$StoryCoverColor.RED), // 爱情
  FOOD(StoryConstants$StoryCoverColor.RED), // 美食
  ALBUM(StoryConstants$StoryCoverColor.BLUE), // 相册
  PET(StoryConstants$StoryCoverColor.BLACK), // 宠物
  /**
   * The only type defaulting to OWNER visibility.
   */
  DIARY(StoryConstants$StoryCoverColor.RED, Visibility.OWNER), // 日记
  SHOW(StoryConstants$StoryCoverColor.YELLOW), // 演出
  BABY(StoryConstants$StoryCoverColor.YELLOW), // 宝贝
  LIFE(StoryConstants$StoryCoverColor.BLUE), // 生活
  /**
   * The only mandatory type.
   */
  MUSIC(StoryConstants$StoryCoverColor.GRAY, Visibility.FRIENDS, true), // 音乐，必须可见
  PARTY(StoryConstants$StoryCoverColor.BLUE), // 聚会
  READING(StoryConstants$StoryCoverColor.RED), // 阅读
  SHOPPING(StoryConstants$StoryCoverColor.GREEN), // 购物
  MOVIE(StoryConstants$StoryCoverColor.BLUE), // 电影
  SCHOOL(StoryConstants$StoryCoverColor.GREEN);	// 校园
  
  private final ImageId coverImageId;
  
  private final ImageId coverTagImageId;
  
  private final Visibility visibility;
  
  private final boolean mandatory;
  
  /**
   * Defaults to FRIENDS visibility and not mandatory.
   */
  private Story$Type(StoryConstants$StoryCoverColor coverColor) {
    this(coverColor, Visibility.FRIENDS);
  }

  private Story$Type(StoryConstants$StoryCoverColor coverColor, Visibility visibility) {
    this(coverColor, visibility, false);
  }
  
  private Story$Type(StoryConstants$StoryCoverColor coverColor, Visibility visibility, boolean mandatory) {
    // Derived from the constant name, e.g. TRAVEL gives "ndnn_story_cover_travel". Renaming a
    // constant changes its image id.
    this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
    // The tag image comes from the color, so types that share a color share a tag.
    this.coverTagImageId = coverColor.getCoverImageId();
    this.visibility = visibility;
    this.mandatory = mandatory;
  }

  public final ImageId getCoverImageId() {
    return coverImageId;
  }

  public final ImageId getCoverTagImageId() {
    return coverTagImageId;
  }

  public final Visibility getVisibility() {
    return visibility;
  }

  public final boolean isMandatory() {
    return mandatory;
  }
}
