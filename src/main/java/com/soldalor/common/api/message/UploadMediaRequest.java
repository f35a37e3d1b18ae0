/*
 * Describes one block of a chunked media upload. firstBlock starts an upload at index 0: it checks
 * the block size and total size against the limits and records the name, total size and block
 * size. block builds later chunks that carry only an index and data. When the whole payload fits
 * in the first block, checkComplete is set at once.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.ImageId;

public class UploadMediaRequest extends ApiRequest {

  /**
   * Sizes are compared with byte-array lengths, so they count bytes: a block is 100 KiB to 10 MiB
   * with a default of 1 MiB, and MAX_DATA_SIZE caps a whole upload at 100 MiB.
   */
  public static final int MIN_BLOCK_SIZE = 102400;
  public static final int MAX_BLOCK_SIZE = 10485760;
  public static final int DEFAULT_BLOCK_SIZE = 1048576;

  /**
   * Sets only blockData and blockIndex. Name, sizes and checkComplete keep their defaults, and
   * blockIndex is not range-checked.
   */
  public static UploadMediaRequest block(ImageId imageId, int blockIndex, byte[] blockData) {
    Preconditions.checkNotNull(blockData);
    UploadMediaRequest request = new UploadMediaRequest();
    request.blockData = blockData;
    request.blockIndex = blockIndex;
    return request;
  }

  public static UploadMediaRequest firstBlock(String name, int dataSize, int blockSize,
      byte[] blockData) {
    Preconditions.checkArgument(blockSize >= MIN_BLOCK_SIZE);
    Preconditions.checkArgument(blockSize <= MAX_BLOCK_SIZE);
    Preconditions.checkArgument(dataSize <= MAX_DATA_SIZE);
    Preconditions.checkNotNull(blockData);
    // The data must fit within both the declared total and the block size. With blockSize 1048576,
    // a 2000000-byte array fails at the second check.
    Preconditions.checkArgument(dataSize >= blockData.length);
    Preconditions.checkArgument(blockSize >= blockData.length);

    UploadMediaRequest request = new UploadMediaRequest();
    request.name = name;
    request.blockData = blockData;
    request.dataSize = dataSize;
    request.blockSize = blockSize;
    request.blockIndex = 0;

    // With dataSize 500000 and blockSize 1048576 this block holds everything, so checkComplete is
    // true. With dataSize 3000000 it stays false.
    if (dataSize <= blockSize) {
      request.checkComplete = true;
    }

    return request;
  }

  /**
   * Declared after firstBlock but usable there, because a static final constant with a constant
   * initializer is fixed at compile time.
   */
  public static final int MAX_DATA_SIZE = (1024 * 1024 * 100);
  private static final long serialVersionUID = 1L;

  private String name;
  private int dataSize;
  private byte[] blockData;
  private int blockSize;
  private int blockIndex;
  private boolean checkComplete;

  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  public byte[] getBlockData() {
    return blockData;
  }

  public int getBlockIndex() {
    return blockIndex;
  }

  public int getBlockSize() {
    return blockSize;
  }

  public int getDataSize() {
    return dataSize;
  }

  public String getName() {
    return name;
  }

  public boolean isCheckComplete() {
    return checkComplete;
  }

  /**
   * The only setter in this class. block never sets the flag, so a caller has to set it on a later
   * block.
   */
  public void setCheckComplete(boolean checkComplete) {
    this.checkComplete = checkComplete;
  }
}
