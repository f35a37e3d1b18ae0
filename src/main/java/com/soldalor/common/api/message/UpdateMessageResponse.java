/*
 * Returns ids for media attached to an updated message: a list of image ids plus single audio and
 * video ids. setImageIds also keeps the deprecated imageId equal to the first list element, or
 * null when the list is empty.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;

public class UpdateMessageResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;
  @Deprecated
  private ImageId imageId;
  private List<ImageId> imageIds;
  private ImageId audioId;
  private ImageId videoId;

  public ImageId getAudioId() {
    return audioId;
  }

  @Deprecated
  public ImageId getImageId() {
    return imageId;
  }

  public List<ImageId> getImageIds() {
    return imageIds;
  }

  public ImageId getVideoId() {
    return videoId;
  }

  public void setAudioId(ImageId audioId) {
    this.audioId = audioId;
  }

  public void setImageIds(List<ImageId> imageIds) {
    this.imageIds = imageIds;
    // For [a, b], imageId becomes a. No other method assigns imageId, so it changes only here.
    if (CollectionUtil.isEmpty(imageIds)) {
      this.imageId = null;
    } else {
      this.imageId = imageIds.get(0);
    }
  }

  public void setVideoId(ImageId videoId) {
    this.videoId = videoId;
  }

}
