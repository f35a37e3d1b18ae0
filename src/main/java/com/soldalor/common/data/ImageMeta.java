/*
 * Width and height pair for an image, created through size; equality, hashing and area all derive
 * from the two ints.
 */
package com.soldalor.common.data;

import com.soldalor.common.util.Joiners;

import java.io.Serializable;

public class ImageMeta implements Serializable {
  private static final long serialVersionUID = 1L;

  ImageMeta() {}

  public enum SizeType {
    MIN, SMALL, MEDIUM, LARGE, X_LARGE;
  }

  private int width;
  private int height;

  private ImageMeta(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static ImageMeta size(int width, int height) {
    return new ImageMeta(width, height);
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof ImageMeta) {
      ImageMeta that = (ImageMeta) obj;
      result = this.width == that.width && this.height == that.height;
    }
    return result;
  }

  @Override
  public int hashCode() {
    // For example, 640 by 480 hashes to 31*640+480 = 20320.
    return 31 * width + height;
  }

  public int getArea() {
    // Plain int product; for example, 640 by 480 gives 307200, and dimensions whose product
    // exceeds Integer.MAX_VALUE wrap around.
    return width * height;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public String toString() {
    return Joiners.LIST_JOINER.join(this.width, this.height);
  }

}
