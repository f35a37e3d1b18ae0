/*
 * Toggles recording on shutter taps. A tap while recording stops it and opens
 * AfterVideoRecordActivity. Any other tap prepares and starts the recorder and switches the UI to
 * its recording state.
 */
package com.melmelia.sgl.video;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AfterVideoRecordActivity;

/**
 * 快门点击：开始或停止录制
 * <p>
 */
final class ShutterClickListener implements View.OnClickListener {
    final VideoRecordActivity activity;

    /**
     * 创建点击监听
     * 
     * @param activity VideoRecordActivity界面对象
     */
    ShutterClickListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件响应
     * 
     * @param view 被点击的view
     */
    @Override
    public final void onClick(View view) {
        if(activity.recording) {
            // force is true, so after a failed stop the activity has already shown a notice and
            // finished; the next screen opens only when stopping succeeds.
            if(activity.stopRecording(true)) {
                Intent intent = new Intent(activity, AfterVideoRecordActivity.class);
                intent.putExtra("STR_MSG_FILE_NAME",
                		activity.outputPath);
                activity.startActivityForResult(intent, 0);
            }
        } else {
           try {
        	   if(activity.prepareRecorder()) {
        		   activity.recorder.start();
        		   // recording and recordStartTime are set before updateTimer, which reads both to
        		   // show and reschedule the countdown.
        		   activity.recording = true;
        		   activity.recordStartTime = System.currentTimeMillis();
        		   activity.stateImage.setImageResource(R.drawable.video_review_button_icon_recording);
        		   activity.updateTimer();
        		   // Disabled for 500 ms so a quick second tap cannot stop the recording right
        		   // after it begins.
        		   activity.shutterFrame.setEnabled(false);
        		   activity.shutterFrame.postDelayed(
        				   new EnableShutterRunnable(activity),
        				   500);
        	   } else {
        		   Toast.makeText(activity, R.string.str_video_take_failure, Toast.LENGTH_SHORT).show();
        		   activity.finish();
        	   }
           } catch(Exception e) {
               // An exception from prepare or start closes the screen in the same way as a failed
               // prepare.
               Toast.makeText(activity, R.string.str_video_take_failure, Toast.LENGTH_SHORT).show();
               activity.finish();
           }
        }
    }
}
