/*
 * On a MediaRecorder error, stops recording, shows the failure notice and closes the recording
 * screen.
 */
package com.melmelia.sgl.video;

import android.media.MediaRecorder;
import android.widget.Toast;

import com.melmelia.sgl.R;

/**
 * 摄像机错误监听
 * <p>
 */
final class RecordErrorListener implements MediaRecorder.OnErrorListener {
    final VideoRecordActivity activity;
    
    /**
     * 创建错误监听
     * 
     * @param activity VideoRecordActivity界面对象
     */
    RecordErrorListener(VideoRecordActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 视频录制出错侦听器
     * 
     * @param mediaRecorder 当前多媒体录像对象 
     * @param what MEDIA_ERROR_UNKNOWN或MEDIA_ERROR_SERVER_DIED
     * @param extra 附加信息
     */
    @Override
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
        // force is false so stopRecording does not show its own toast and finish, which would
        // repeat the two lines below.
        activity.stopRecording(false);
        Toast.makeText(activity, R.string.str_video_take_failure, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
