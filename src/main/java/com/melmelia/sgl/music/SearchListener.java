package com.melmelia.sgl.music;

import java.util.List;

/**
 * 查询歌曲的回调接口
 * 
 * 
 */
public interface SearchListener {
    /**
     * 查询到歌曲
     * 
     * @param songs
     *            {@link Song}列表
     */
    public void onResults(final List<Song> songs);

    /**
     * 无法查询到歌曲
     */
    public void onEmpty();
}
