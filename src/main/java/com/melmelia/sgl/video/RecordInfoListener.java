/*
 * When the recorder reaches the 30 s or 5 MiB limit set in prepareRecorder, stops recording and
 * opens AfterVideoRecordActivity with the output file path.
 */
package com.melmelia.sgl.video;

import android.content.Intent;
import android.media.MediaRecorder;

import com.melmelia.sgl.activity.AfterVideoRecordActivity;

/**
 * 录像监听
 * <p>
 */
final class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final VideoRecordActivity activity;

    /**
     * 创建录像监听
     * 
     * @param activity VideoRecordActivity界面对象
     */
    RecordInfoListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 视频录制侦听器
     * 
     * @param mediaRecorder 当前多媒体录像对象 
     * @param what MEDIA_RECORDER_INFO_MAX_DURATION_REACHED录制限制到达最大的时间长度
     *                   MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED限制到最大尺寸
     * @param extra 附加信息
     */
    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Other info codes are ignored and recording continues.
        if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
        		|| what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            activity.stopRecording(false);
            Intent intent = new Intent(activity, AfterVideoRecordActivity.class);
            intent.putExtra("STR_MSG_FILE_NAME",
            		activity.outputPath);
            // Request code 0 makes the activity's onActivityResult pass an OK result back to its
            // caller and close.
            activity.startActivityForResult(intent, 0);
        }
    }
}
