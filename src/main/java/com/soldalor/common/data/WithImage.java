package com.soldalor.common.data;

/**
 * Interface for getter and setter of image in embedded image data or reference to image in image store.
 * <p>
 * 
 */
public interface WithImage extends WithImageMeta {

  public byte[] getImage();  
  /**
   * getImageId is also declared by WithImageMeta, so one implementation serves both.
   */
  public ImageId getImageId(); 
  public void setImage(byte[] image);
  public void setImageId(ImageId imageId);
}
