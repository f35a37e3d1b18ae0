/*
 * Plays one video path on this SurfaceView. setVideoPath has to come first, because it registers
 * this view as the surface callback. surfaceCreated then builds and prepares a MediaPlayer on the
 * holder and registers the player listeners. Playback starts only once both the prepared flag and
 * the size flag are set, whichever callback sets the second. onCompletion forwards to the
 * completion listener's onRefresh.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayView extends SurfaceView implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {

	private String videoPath;
	private ListRefreshCallback completionListener;
	private int videoWidth;
	private int videoHeight;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private boolean sizeReady = false;
	private boolean prepared = false;
	static ExecutorService executor = Executors.newFixedThreadPool(3);

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sizes the surface buffer to the reported video dimensions before starting; it needs both a
	 * player and a holder.
	 */
	private void startPlayback() {
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		mediaPlayer.start();
	}

	public final void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public final void setCompletionListener(ListRefreshCallback listener) {
		completionListener = listener;
	}

	public final void setVideoPath(String videoPath) {
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.videoPath = videoPath;
	}

	/**
	 * Called at the start of surfaceCreated, so flags left from an earlier surface cannot start
	 * playback early.
	 */
	public final void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		prepared = false;
		sizeReady = false;
	}

	/**
	 * mediaPlayer exists only from a successful surfaceCreated until releasePlayer; outside that
	 * window these calls do nothing.
	 */
	public final boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public final void start() {
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	public final void pause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (completionListener != null)
			completionListener.onRefresh();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		prepared = true;
		// If onVideoSizeChanged has already reported a size, playback starts here; otherwise it
		// waits for that callback.
		if ((prepared) && (sizeReady))
			startPlayback();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width,
			int height) {
		// A width or height of 0 is ignored, which leaves the flag and the stored size as they
		// were.
		if ((width != 0) && (height != 0)) {
			sizeReady = true;
			videoWidth = width;
			videoHeight = height;
			if ((prepared) && (sizeReady))
				startPlayback();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		resetState();
		try {
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setDataSource(this.videoPath);
			this.mediaPlayer.setDisplay(this.surfaceHolder);
			// prepare blocks until the player is ready and throws on a bad source; any exception
			// goes to the catch below.
			this.mediaPlayer.prepare();
			this.mediaPlayer.setOnBufferingUpdateListener(this);
			this.mediaPlayer.setOnCompletionListener(this);
			this.mediaPlayer.setOnPreparedListener(this);
			this.mediaPlayer.setOnVideoSizeChangedListener(this);
			this.mediaPlayer.setAudioStreamType(3);
			return;
		} catch (Exception e) {
			Log.e("VideoPlayView", "Could not prepare video: " + this.videoPath, e);
			// Releasing sets mediaPlayer to null, so the public controls do nothing after a
			// failure.
			releasePlayer();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
