/*
 * Records a short video from the camera with a live preview, a shutter that toggles recording and
 * a countdown of the seconds left. onResume opens the camera and onPause releases it, while
 * PreviewSurfaceCallback attaches the preview once the surface exists, tracked in surfaceReady.
 * Starting a recording runs prepareRecorder, which unlocks the camera and hands it to a
 * MediaRecorder capped at 30 seconds and 5 MiB. stopRecording releases the recorder and relocks
 * the camera. The listener and runnable classes in this package read and change the
 * package-private fields directly, and the finished file goes to AfterVideoRecordActivity under
 * request code 0.
 */
package com.melmelia.sgl.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;

/**
 * 视频录制界面，最长录制30秒
 * <p>
 */
public class VideoRecordActivity extends BaseActivity {
    private VideoView previewView = null;
    /**
     * Shutter tap target; it is disabled for 500 ms after a recording starts.
     */
    FrameLayout shutterFrame = null;
    ImageView stateImage     = null;

    /**
     * Open camera, or null before onResume and after onPause; a null camera makes prepareRecorder
     * fail.
     */
    Camera camera = null;
    
    /**
     * Non-null only between a prepareRecorder call and the next releaseRecorder.
     */
    MediaRecorder recorder = null;
    /**
     * Set by PreviewSurfaceCallback; openCamera attaches the preview only when this is true, and
     * otherwise surfaceCreated does it later.
     */
    boolean surfaceReady = false;
    /**
     * True from recorder.start() until stopRecording; it drives the countdown and the shutter's
     * choice between start and stop.
     */
    boolean recording    = false;
    
    /** 录制存储路径 */
    String outputPath = null;
    
    /** 录制开始时间 */
    long   recordStartTime = 0;
    
    private TextView       timerText    = null;
    
    /**
     * 更新摄像机Timer
     */
    final void updateTimer() {
    	// While recording, shows the whole seconds left of 30 and reposts itself every 200 ms
    	// through TimerTickRunnable; once recording is false, the next tick hides the text and the
    	// chain ends.
    	if(recording) {
    		timerText.setVisibility(View.VISIBLE);
    		// Example: 12,400 ms after the start, 30,000 - 12,400 = 17,600 ms, which integer
    		// division turns into 17.
    		long time = (30 * 1000) - (System.currentTimeMillis() - recordStartTime);
    		time /= 1000;
    		// Clamped to 0..30; once more than 30 s have passed, the raw value is negative and 0
    		// is shown.
    		if(time > 30) {
    			time = 30;
    		} else if(time < 0) {
    			time = 0;
    		}
    		timerText.setText(String.valueOf(time));
    		timerText.postDelayed(new TimerTickRunnable(this), 200);
    	} else {
    		timerText.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 停止录像 
     *
     * @param force 失败时是否提示并关闭界面
     * @return true-成功；false-失败
     */
    final boolean stopRecording(boolean force) {
        // The result becomes false if either stop or release throws, but the recording flag and
        // the UI are reset in both cases.
        boolean result = true;

        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example when stop
            // follows start almost at once.
            recorder.stop();
        } catch(Exception e) {
            result = false;
        }
    	
        recording = false;
        stateImage.setImageResource(R.drawable.video_review_button_icon_record);
    	timerText.setVisibility(View.GONE);

        try {
            // releaseRecorder also relocks the camera for this activity.
            releaseRecorder();
        } catch(Exception e) {
            result = false;
        }

        // With force false the caller handles the failure itself, as RecordErrorListener does.
        if(!result && force) {
            Toast.makeText(this, R.string.str_video_take_failure, Toast.LENGTH_SHORT).show();
            finish();
        }

        return result;
    }

    /**
     * 打开摄像机
     * 
     * @return true-成功；false-失败
     */
    private boolean openCamera() {
        boolean result = false;

        // Camera.open returns the first back-facing camera, or null when there is none; an
        // exception, such as when the camera is in use, reports failure.
        try {
        	camera = Camera.open();
        } catch(Exception e) {
            return false;
        }

        if(camera != null) {
            try {
                // If the surface is not ready yet, PreviewSurfaceCallback.surfaceCreated starts
                // the preview later, so this path still counts as success.
                if(surfaceReady) {
                	camera.setPreviewDisplay(previewView.getHolder());
                	camera.startPreview();
                }

                result = true;
            } catch(Exception e) {
            }
        }

        return result;
    }

    /**
     * 准备MediaRecorder
     * 
     * @return true-成功; false-失败
     */
    final boolean prepareRecorder() {
        boolean result = false;

        // An open camera is needed, so this fails before onResume and after onPause.
        if(camera == null) {
            return result;
        }
        
        try {
            recorder = new MediaRecorder();
            // The preview is stopped and the camera unlocked before setCamera, which MediaRecorder
            // needs in order to take over the camera.
            camera.stopPreview();
            camera.unlock();

            recorder.setCamera(camera);
            // The audio and video sources are set before setProfile or setOutputFormat, the order
            // MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // On API 8 and above the low-quality profile sets the format, encoders, frame size and
            // bit rates in one call; older devices get MPEG-4 with AMR-NB audio and MPEG-4 SP
            // video.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                String log = "profile.videoFrameWidth=" + profile.videoFrameWidth;
                log = "profile.videoFrameHeight=" + profile.videoFrameHeight;

                recorder.setProfile(profile);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            }

            try {
            	// 30,000 ms is 30 s and 5,242,880 bytes is 5 × 1024 × 1024 = 5 MiB; reaching
            	// either limit fires RecordInfoListener. If setting them throws, preparation
            	// continues without the limits.
            	recorder.setMaxDuration(30000);
            	recorder.setMaxFileSize(5242880L);
            } catch(Exception e) {
            }

            String videoPath = AppUtil.getCacheDir() + "send_video/";
            File externalVideos = new File(videoPath);
            if(!externalVideos.exists()) {
            	externalVideos.mkdirs();
            }
            // The file name is the current time in milliseconds; outputPath keeps it for the next
            // activity.
            outputPath = videoPath + System.currentTimeMillis();
            recorder.setOutputFile(outputPath);
            recorder.setPreviewDisplay(previewView.getHolder().getSurface());
            
            try {
                // Listeners are attached only after a successful prepare; on failure
                // releaseRecorder frees the recorder and relocks the camera.
                recorder.prepare();
                recorder.setOnInfoListener(new RecordInfoListener(this));
                recorder.setOnErrorListener(new RecordErrorListener(this));
                result = true;
            } catch(Exception e) {
                releaseRecorder();
            }
        } catch(Exception e) {
        }
        
        return result;
    }
    
    /**
     * 释放MediaRecorder
     */
    private void releaseRecorder() {
        // Does nothing when no recorder exists, so onPause can call it whether or not one was
        // prepared.
        if(recorder != null) {
            try {
                // reset returns the recorder to its idle state before release; errors are ignored
                // so that the field is still cleared.
                recorder.reset();
                recorder.release();
            } catch(Exception e) {
            }

            recorder = null;

            // Relocks the camera that prepareRecorder unlocked, so that it can preview again or be
            // released in onPause.
            if(camera != null) {
                try {
                    camera.lock();
                } catch(Exception e) {
                }
            }
        }
    }
    
    /**
     * 录像结果
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 数据对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the AfterVideoRecordActivity launch from ShutterClickListener or
        // RecordInfoListener; its OK result and data are passed to this activity's caller before
        // closing, and any other result leaves the screen open.
        if(Activity.RESULT_OK == resultCode) {
            switch(requestCode) {
                case 0:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
    
    /**
     * 创建摄像页面
     * 
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When needsSplashRedirect returns true, the activity closes before any view setup.
        if(needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_new_video_record);

        previewView = (VideoView)findViewById(R.id.video_view);

        // A device with no low-quality camcorder profile cannot record, so the activity closes
        // with a notice.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            if(profile == null) {
                Toast.makeText(this,
                               R.string.str_not_support_video,
                               Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            int frame_width  = profile.videoFrameWidth;
            int frame_height = profile.videoFrameHeight;
            if(frame_width > 0 && frame_height > 0) {
                int new_width  = YouquApplication.getInstance().getScreenWidth();
                int new_height = YouquApplication.getInstance().getScreenHeight()
                        		- (int)getResources().getDimension(R.dimen.video_tool_bar_height);
                ViewGroup.LayoutParams layout_params = previewView.getLayoutParams();
                // Scales the available area so that new_height : new_width matches frame_width :
                // frame_height, shrinking whichever side is too long. Example: with a 320×240
                // frame and a 480×700 area, 153,600 is not above 168,000, so new_height becomes
                // 320 × 480 / 240 = 640.
                if(frame_width * new_width > frame_height * new_height) {
                    new_width = frame_height * new_height / frame_width;
                } else {
                    new_height = frame_width * new_width / frame_height;
                }
                layout_params.width  = new_height;
                layout_params.height = new_width;
                previewView.setLayoutParams(layout_params);
            }
        }
        // Push-buffer surfaces are needed for camera preview before API 11; later versions ignore
        // this setting.
        previewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        
        shutterFrame = (FrameLayout)findViewById(R.id.shutter_frame);
        shutterFrame.setOnClickListener(new ShutterClickListener(this));

        stateImage = (ImageView)findViewById(R.id.state_image);
        
        Button cancel = (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        
        timerText = (TextView)findViewById(R.id.timer);
        // Hidden until a recording starts; updateTimer shows it.
        timerText.setVisibility(View.GONE);
    }

    /**
     * 暂停摄像机
     */
    @Override
    protected void onPause() {

        super.onPause();

        // The recorder is stopped or released first because releaseRecorder relocks the camera,
        // which must still be open at that point.
        if(recording) {
            stopRecording(false);
        } else {
            releaseRecorder();
        }

        if(camera != null) {
            try {
            	camera.release();
            } catch(Exception e) {
            }
        	
        	// Cleared so that onResume opens a fresh camera and prepareRecorder fails until then.
        	camera = null;
        }
    }
    
    /**
     * 恢复摄像机
     */
    @Override
    public void onResume() {
        super.onResume();

        // The camera is opened on every resume, pairing with its release in onPause; without it
        // nothing can record, so the activity closes.
        if(!openCamera()) {
            Toast.makeText(this, R.string.str_video_take_failure, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
