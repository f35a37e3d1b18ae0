/*
 * Pairs a name card's cover image and photo bytes with a settable MD5 checksum string for each.
 */
package com.soldalor.common.data;

public interface WithNameCardMd5Checksum {

  public byte[] getCoverImage();
  public String getCoverImageMd5();
  public void setCoverImageMd5(String coverImageMd5);

  public byte[] getPhoto();
  public String getPhotoMd5();
  public void setPhotoMd5(String photoMd5);
}
