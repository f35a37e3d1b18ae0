/*
 * Plays back a just-recorded video from the file path passed in the intent and lets the user
 * confirm or discard it. On API 8 and later, the view is resized to the low-quality camcorder
 * frame's aspect ratio within a landscape area. The player is released whenever the screen pauses
 * or is destroyed. When playback completes, the video view calls onRefresh, which reveals the play
 * button.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.view.ListRefreshCallback;
import com.melmelia.sgl.view.VideoPlayView;

public class AfterVideoRecordActivity extends BaseActivity implements
        ListRefreshCallback {
    /*
     * fields
     */
    String fileName = null;
    /*
     * member views
     */
    VideoPlayView videoView = null;
    ImageView playButton = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the only one handled. Its OK result is passed on to this screen's
        // caller, and the screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }

        fileName = this.getIntent().getStringExtra(
                "STR_MSG_FILE_NAME");
        if (fileName == null) {
            finish();
            return;
        }

        setContentView(R.layout.layout_after_new_video_record);

        videoView = (VideoPlayView) findViewById(R.id.videoView);
        // CamcorderProfile.get(int) requires API level 8. Older devices keep the layout's own size
        // for the view.
        if (Build.VERSION.SDK_INT >= 8) {
            CamcorderProfile camcorderProfile = CamcorderProfile
                    .get(CamcorderProfile.QUALITY_LOW);
            int videoWidth = camcorderProfile.videoFrameWidth;
            int videoHeight = camcorderProfile.videoFrameHeight;
            // A profile without positive dimensions leaves the layout size unchanged. This also
            // avoids dividing by zero below.
            if (videoWidth > 0 && videoHeight > 0) {
                // landscape layout: the screen width bounds the view's height
                int maxHeight = YouquApplication.getInstance()
                        .getScreenWidth();
                int maxWidth = YouquApplication.getInstance()
                        .getScreenHeight()
                        - (int) getResources().getDimension(
                                R.dimen.video_tool_bar_height);
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                // The two ratios are compared by cross-multiplying integers. Example: a 320x240
                // frame, maxHeight 480, maxWidth 800-48=752. Then 320*480=153600 is not greater
                // than 240*752=180480, so height becomes 480 and width 320*480/240=640. Integer
                // division rounds sizes down.
                if ((videoWidth * maxHeight) > (videoHeight * maxWidth)) {
                    params.width = maxWidth;
                    params.height = videoHeight * maxWidth / videoWidth;
                } else {
                    params.height = maxHeight;
                    params.width = videoWidth * maxHeight / videoHeight;
                }
                videoView.setLayoutParams(params);
            }
        }
        // The completion callback is onRefresh, which shows the play button again.
        videoView.setCompletionListener(this);
        videoView.setVideoPath(fileName);
        playButton = (ImageView) findViewById(R.id.play_button);
        // The play button stays hidden until playback completes.
        playButton.setVisibility(View.GONE);
        videoView
                .setOnClickListener(new AfterVideoRecordToggleListener(this));

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new AfterVideoRecordCloseListener(this));

        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new AfterVideoRecordConfirmListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // videoView is still null when onCreate finished early, for example when the file name
        // extra was missing.
        if (videoView != null) {
            videoView.releasePlayer();
            videoView.resetState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing here frees the player whenever the screen leaves the foreground, not only when
        // it is destroyed.
        videoView.releasePlayer();
        videoView.resetState();
    }

    @Override
    public void onRefresh() {
        playButton.setVisibility(View.VISIBLE);
    }
}
