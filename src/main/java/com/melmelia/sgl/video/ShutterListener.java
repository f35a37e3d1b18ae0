package com.melmelia.sgl.video;

/**
 * 监听状态
 * <p>
 */
public interface ShutterListener {
}
