package com.soldalor.common.data;

/**
 * Comparable hash checksum.
 * 
 */
public interface WithMd5Checksum {

  /**
   * The actual bytes used to calculate the checksum.
   */
  public byte[] getByteToCheck();
  /**
   * The checksum string is stored separately from the bytes it covers.
   */
  public String getMd5Checksum();
  public void setMd5Checksum(String md5);
}
