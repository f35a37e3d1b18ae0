/*
 * Carries an image either as raw bytes annotated with a SizeLimit or as a reference to a stored
 * ImageId, with optional ImageMeta dimensions.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class ImageInfo implements Validatable, WithImage, Serializable {

  private static final long serialVersionUID = 1L;

  private ImageId imageId;
  private ImageMeta imageMeta;

  @ApiField
  @SizeLimit(SizeLimit.SIZE_PICTURE)
  private byte[] image;

  public ImageInfo() {
  }

  public ImageInfo(byte[] image) {
    this.image = image;
  }

  public byte[] getImage() {
    return image;
  }

  public ImageId getImageId() {
    return imageId;
  }

  public ImageMeta getImageMeta() {
    return imageMeta;
  }

  public void setImage(byte[] image) {
    this.image = image;
  }

  public void setImageId(ImageId imageId) {
    this.imageId = imageId;
  }

  public void setImageMeta(ImageMeta imageMeta) {
    this.imageMeta = imageMeta;
  }

  @Override
  public void validate() {
    // Requires exactly one source: the first check is given both fields so that a case with
    // neither set is rejected, and the second is given true when both are set.
    Asserts.assertNotAllNull("image", image, imageId);
    Asserts.assertFalse("image", image != null && imageId != null);
  }

}
