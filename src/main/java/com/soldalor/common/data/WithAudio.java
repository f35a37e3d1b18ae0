package com.soldalor.common.data;

/**
 * Interface for getter and setter of audio in embedded audio data or reference to audio in image store.
 * 
 */
public interface WithAudio {
  /**
   * Bytes and id are separate accessors; this interface sets no rule between them.
   */
  public byte[] getAudio();  
  public ImageId getAudioId();
  public void setAudio(byte[] audio);
  public void setAudioId(ImageId imageId);
}
