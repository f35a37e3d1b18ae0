package com.soldalor.common.data;

/**
 * Interface for getter and setter of video in embedded video data or reference to video in image store.
 * 
 */
public interface WithVideo {

  public byte[] getVideo();
  public VideoFormat getVideoFormat();  
  public ImageId getVideoId();
  /**
   * Rotation has no setter here; VideoInfo adds setVideoRotation itself.
   */
  public int getVideoRotation();

  public void setVideo(byte[] video);
  public void setVideoFormat(VideoFormat videoFormat);
  public void setVideoId(ImageId videoId);

  /**
   * Only these three video formats can be represented.
   */
  public enum VideoFormat {
    MOV, MP4, MPEG
  }
}
