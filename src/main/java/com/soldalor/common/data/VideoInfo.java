/*
 * Carries a message video either as raw bytes or as a videoId reference, plus format, rotation and
 * thumbnail metadata. validate demands exactly one of the two forms. The videoId field also
 * answers getImageId and the thumbnail metadata answers getImageMeta, so image-handling code can
 * treat the video through WithImageMeta.
 */
package com.soldalor.common.data;

import java.io.Serializable;

/**
 * VideoInfo is the container for message video. It allows two ways of carrying video:
 * <li>video bytes: max 20MB
 * <li>reference to video in image store
 * 
 */
public class VideoInfo implements Validatable, WithImageMeta, WithVideo, Serializable {

  private static final long serialVersionUID = 1L;

  private ImageId videoId;
  @SizeLimit(SizeLimit.SIZE_VIDEO)
  @ApiField
  private byte[] video;
  @ApiField
  private VideoFormat videoFormat;
  @ApiField
  private int videoRotation;

  private ImageMeta videoThumbnailImageMeta;

  public VideoInfo() {
  }

  /**
   * Starts in the bytes form with no id, which passes validate when the bytes are non-null.
   */
  public VideoInfo(byte[] video) {
    this.video = video;
  }

  @Override
  public ImageId getImageId() {
    return videoId;
  }

  @Override
  public ImageMeta getImageMeta() {
    return videoThumbnailImageMeta;
  }

  @Override
  public byte[] getVideo() {
    return video;
  }

  @Override
  public VideoFormat getVideoFormat() {
    return videoFormat;
  }

  @Override
  public ImageId getVideoId() {
    return videoId;
  }

  @Override
  public int getVideoRotation() {
    return videoRotation;
  }

  public ImageMeta getVideoThumbnailImageMeta() {
    return videoThumbnailImageMeta;
  }

  @Override
  public void setImageMeta(ImageMeta imageMeta) {
    this.videoThumbnailImageMeta = imageMeta;
  }

  @Override
  public void setVideo(byte[] video) {
    this.video = video;
  }

  @Override
  public void setVideoFormat(VideoFormat videoFormat) {
    this.videoFormat = videoFormat;
  }

  @Override
  public void setVideoId(ImageId videoId) {
    this.videoId = videoId;
  }

  public void setVideoRotation(int videoRotation) {
    this.videoRotation = videoRotation;
  }

  public void setVideoThumbnailImageMeta(ImageMeta videoThumbnailImageMeta) {
    this.videoThumbnailImageMeta = videoThumbnailImageMeta;
  }

  @Override
  public void validate() {
    // Example: bytes set with a null id passes; both null fails this assert; both set fails the
    // next one.
    Asserts.assertNotAllNull("video", video, videoId);
    Asserts.assertFalse("video", video != null && videoId != null);
  }
}
