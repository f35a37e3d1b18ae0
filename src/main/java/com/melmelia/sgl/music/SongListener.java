package com.melmelia.sgl.music;

/**
 * 获取歌曲信息的回调接口
 * 
 * 
 */
public interface SongListener {
    /**
     * 获取到歌曲信息
     * 
     * @param song
     *            {@link Song}
     */
    public void onSongLoaded(final Song song);

    /**
     * 无法获取歌曲信息
     */
    public void onSongFailed();
}
