/*
 * Accessors for a photo held as bytes or as an ImageId reference.
 */
package com.soldalor.common.data;

public interface WithPhoto {

  public byte[] getPhoto();
  public ImageId getPhotoId();
  public void setPhoto(byte[] photo);
  public void setPhotoId(ImageId photoId);
}
