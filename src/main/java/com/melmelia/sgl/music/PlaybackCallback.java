package com.melmelia.sgl.music;

/**
 * 播放回调接口
 * 
 * 
 */
public interface PlaybackCallback {
    /**
     * 播放错误回调
     */
    public void onError();

    /**
     * 播放完毕回调
     */
    public void onCompletion();
}
