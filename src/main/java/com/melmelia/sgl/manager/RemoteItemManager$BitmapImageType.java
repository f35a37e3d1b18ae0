package com.melmelia.sgl.manager;

/**
 * ROUND and STORY_COVER_ROUND are derived from the full image and cached separately.
 */
public enum RemoteItemManager$BitmapImageType
{
  NORMAL, ROUND, STORY_COVER_ROUND, HALF_SIZE;
}
