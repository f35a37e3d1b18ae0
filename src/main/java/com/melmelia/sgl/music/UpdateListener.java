package com.melmelia.sgl.music;

/**
 * 下载APK的回调接口
 *
 */
interface UpdateListener {

}
