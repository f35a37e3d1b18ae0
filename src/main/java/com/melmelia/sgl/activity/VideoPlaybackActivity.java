/*
 * Plays the video of one message passed in the intent. onCreate fits the video view to the screen
 * while keeping the video's aspect ratio, then loads the message's video id and calls the view's
 * onClick. Back fades out, and onPause stops playback.
 */
package com.melmelia.sgl.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.view.RemoteVideoView;

/**
 * Video playback interface
 * 
 * 
 */
public class VideoPlaybackActivity extends BaseRequestActivity {
	/** video playback plug-in */
	private RemoteVideoView videoView;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needsSplashRedirect()) {
			finish();
			return;
		}
		setContentView(R.layout.layout_video_playback);
		// 获取参数中的消息
		TopicMessageObject msg = (TopicMessageObject) this.getIntent().getSerializableExtra("SERIAL_MSG_TOPIC_MSG");
		videoView = (RemoteVideoView) findViewById(R.id.rvv_video);
		ViewGroup.LayoutParams videoParam = videoView.getLayoutParams();
		int screenWidth = YouquApplication.getInstance().getScreenWidth();
		int screenHeight = YouquApplication.getInstance().getScreenHeight();
		if (msg.mImageMeta != null) {
			int videoWidth = msg.mImageMeta.getWidth();
			int videoHeight = msg.mImageMeta.getHeight();
			// Aspect ratios are compared by cross-multiplying. For a 720x1280 screen and a
			// 1920x1080 video, 777600 is not greater than 2457600, so the width stays 720 and the
			// height becomes 720*1080/1920 = 405. Without image meta the layout size stays as it
			// is.
			if (screenWidth * videoHeight > screenHeight * videoWidth) {
				videoParam.width = screenHeight * videoWidth / videoHeight;
				videoParam.height = screenHeight;
			}
			else {
				videoParam.width = screenWidth;
				videoParam.height = screenWidth * videoHeight / videoWidth;
			}
		}
		videoView.setLayoutParams(videoParam);
		videoView.loadVideo(msg.mVideoId);
		videoView.onClick(videoView);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// videoView is still null if onCreate returned early for the splash redirect.
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}
}
