/*
 * BaseId wrapper for image ids with a fixed default user photo id. compareTo sorts null first by
 * returning 1 and otherwise compares the getId values.
 */
package com.soldalor.common.data;

public class ImageId extends BaseId implements Comparable<ImageId> {
  private static final long serialVersionUID = 1L;

  public static final ImageId DEFAULT_USER_PHOTO_ID = new ImageId("ndnn_user_1");

  ImageId() {
    super();
  }

  public ImageId(String id) {
    super(id);
  }

  public int compareTo(ImageId imageId) {
    return imageId == null ? 1 : this.getId().compareTo(imageId.getId());
  }

}
