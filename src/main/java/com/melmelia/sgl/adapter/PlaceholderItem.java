package com.melmelia.sgl.adapter;

/**
 * 占位
 */
public final class PlaceholderItem implements GridItem {
}
