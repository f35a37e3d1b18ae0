/*
 * Accessors for an image's id and its replaceable ImageMeta.
 */
package com.soldalor.common.data;

public interface WithImageMeta {

  public ImageId getImageId();
  public ImageMeta getImageMeta();
  public void setImageMeta(ImageMeta imageMeta);
}
