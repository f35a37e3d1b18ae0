package com.soldalor.common.data;

/**
 * THUMBNAIL_MAX_AREA 1208320 is below 2048 × 2048 = 4194304, so an image at the maximum width and
 * height still exceeds the area cap. The sizes rise MIN 90, SMALL 180, MEDIUM 320, LARGE 480,
 * X_LARGE 640, which matches the order of ImageMeta.SizeType.
 */
public class ImageConstants {

  /**
   * Max image area.
   */
  public static final int THUMBNAIL_MAX_AREA = 1208320; // 1.21 megapixels

  /**
   * Max width of square image for downscaling.
   */
  public static final int THUMBNAIL_MAX_WIDTH = 2048;

  /**
   * Max height of square image for downscaling.
   */
  public static final int THUMBNAIL_MAX_HEIGHT = 2048;

  /**
   * Supported Long image's edge for downscale.
   */
  public static final int THUMBNAIL_MAX_LONG_IMAGE_EDGE = 4096;

  /**
   * Max area for downscaling Long image.
   */
  public static final int THUMBNAIL_MAX_LONG_IMAGE_AREA = 1802240; // 1.8 megapixels

  /**
   * Large thumbnail size.
   */
  public static final int THUMBNAIL_LARGE = 480;

  /**
   * Medium thumbnail size.
   */
  public static final int THUMBNAIL_MEDIUM = 320;

  /**
   * Small thumbnail size.
   */
  public static final int THUMBNAIL_SMALL = 180;

  /**
   * Min thumbnail size.
   */
  public static final int THUMBNAIL_MIN = 90;

  /**
   * Extra large thumbnail size.
   */
  public static final int THUMBNAIL_X_LARGE = 640;
}
