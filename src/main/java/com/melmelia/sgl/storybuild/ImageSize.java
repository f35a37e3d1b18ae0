package com.melmelia.sgl.storybuild;

/**
 * Size of the image in pixel unit.
 */
public final class ImageSize
{
    /**
     * Width times height gives the pixel budget used when decoding.
     */
    public int width;
    public int height;
}
