/*
 * Accessors for a cover image held as bytes or as an ImageId reference.
 */
package com.soldalor.common.data;

public interface WithCover {

  public byte[] getCoverImage();
  public ImageId getCoverImageId();
 
  public void setCoverImage(byte[] coverImage);
  public void setCoverImageId(ImageId coverImageId);
}
