package com.melmelia.sgl.adapter;

/**
 * 删除按钮
 */
public final class DeleteButtonItem implements GridItem {
}
