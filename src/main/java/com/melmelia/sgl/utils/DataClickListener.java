package com.melmelia.sgl.utils;

/**
 * DataClickSpan接口
 * <p>
 */
public interface DataClickListener {
}
