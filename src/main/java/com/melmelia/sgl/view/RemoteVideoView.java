/*
 * Shows a remote video as a thumbnail with a loading circle over a hidden SurfaceView, switching
 * to the surface once the video file is local and the user taps. loadVideo builds the download
 * address from the current server type, asks RemoteItemManager for a local copy and registers this
 * view for progress (onItemAction) and completion (onItemEdited). The MediaPlayer, its playing
 * path and the view showing it are static, so only one instance plays at a time, and a view
 * rebound to the playing file can take the player back. onClick chooses between fetching, starting
 * and stopping, and first resets any other view that was showing video.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldalor.common.api.ApiServerType;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

public class RemoteVideoView extends RelativeLayout implements View.OnClickListener,
        ItemActionListener<String> {

    /**
     * Shared by every instance; startPlayback releases any previous player before creating a new
     * one, and stopPlayback stops, releases and clears it.
     */
    private static MediaPlayer mediaPlayer = null;
    /**
     * Local file path of the video being played, compared with localPath to tell whether this view
     * owns the current playback; null when nothing plays.
     */
    private static String playingUrl = null;
    /**
     * View whose surface currently shows the shared player; cleared when playback stops, fails or
     * another view is tapped.
     */
    static RemoteVideoView activeView = null;
    public static SelectableMarker playbackListener;

    SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    RemoteImageView thumbnailView = null;
    LoadingView loadingBar = null;

    /**
     * showVideo starts playback at once only when this is true; otherwise it sets playPending so
     * playback can begin once the surface exists.
     */
    boolean surfaceReady = false;
    boolean playPending = false;

    private String requestUrl = null;
    /**
     * Local file path for requestUrl, or null until RemoteItemManager supplies one; onClick
     * downloads when it is null and plays when it is set.
     */
    private String localPath = null;

    private MediaPlayer.OnErrorListener errorListener = new RemoteVideoErrorListener(
            this);
    private MediaPlayer.OnCompletionListener completionListener = new RemoteVideoCompletionListener(
            this);

    public RemoteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RemoteVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns the active view to its idle look (thumbnail and loading circle visible, surface
     * gone) before clearing the shared state, so no view is left showing an empty surface.
     */
    public static void stopPlayback() {
        if (activeView != null) {
            activeView.thumbnailView.setVisibility(View.VISIBLE);
            activeView.loadingBar.setVisibility(View.VISIBLE);
            activeView.surfaceView.setVisibility(View.GONE);
        }
        playingUrl = null;
        activeView = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playbackListener != null) {
            SelectableMarker listener = playbackListener;
        }
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.remote_video_view, this, true);

        this.surfaceView = (SurfaceView) rootView.findViewById(R.id.sv_video);
        this.surfaceView.setVisibility(View.GONE);
        this.surfaceView.setOnClickListener(this);
        this.surfaceHolder = this.surfaceView.getHolder();
        // Push-buffer type is set so MediaPlayer can render into this holder.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(new RemoteVideoSurfaceCallback(this));

        this.thumbnailView = (RemoteImageView) rootView
                .findViewById(R.id.rv_thumbnail);
        this.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thumbnailView.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
        this.thumbnailView.setOnClickListener(this);

        this.loadingBar = (LoadingView) rootView.findViewById(R.id.dv_loading_bar);
        Resources res = getResources();
        float top = res.getDimension(R.dimen.video_play_circle_top);
        float bottom = res.getDimension(R.dimen.video_play_circle_bottom);
        // Each dimension serves as both x and y, giving a square box, e.g. 20 and 80 give a 60 by
        // 60 box whose corner is at (20, 20).
        this.loadingBar.setCircleBounds(new RectF(top, top, bottom, bottom));
        this.loadingBar.setOnClickListener(this);

        // The container, thumbnail, loading bar and surface all route taps to onClick.
        this.setOnClickListener(this);
    }

    private void fetchVideo(String url) {
        this.requestUrl = url;
        // Registers this view as the listener, so download progress and completion come back
        // through onItemAction and onItemEdited, keyed by requestUrl.
        this.localPath = RemoteItemManager.getInstance().loadItem(
                this.requestUrl, null, this, BitmapImageType.NORMAL);
    }

    private void showVideo() {
        this.thumbnailView.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);

        if (this.surfaceReady) {
            startPlayback();
        } else {
            this.playPending = true;
        }
    }

    /**
     * Takes over the shared player: claims playingUrl and activeView first, then builds a fresh
     * MediaPlayer bound to this view's surface and prepares it synchronously before starting. Any
     * failure in setup, data source or prepare is caught, and the view returns to its idle look
     * with shared ownership cleared.
     */
    final void startPlayback() {
        playingUrl = this.localPath;
        activeView = this;

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDisplay(this.surfaceHolder);
            mediaPlayer.setDataSource(this.localPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            playingUrl = null;
            activeView = null;
            this.thumbnailView.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
            this.surfaceView.setVisibility(View.GONE);
        }
    }

    private static int[] ordinalMap;

    /**
     * Lazily builds and caches a table from ApiServerType ordinal to switch case: CANARY gives 2,
     * DEV gives 3, PROD gives 1, and any other type stays 0. Each entry sits in its own try, so a
     * constant missing at run time only leaves its slot at 0.
     */
    private static int[] buildOrdinalMap() {
        int[] newOrdinals = ordinalMap;
        if (newOrdinals == null) {
            newOrdinals = new int[ApiServerType.values().length];
            try {
                newOrdinals[ApiServerType.CANARY.ordinal()] = 2;
            } catch (NoSuchFieldError e1) {
            }
            try {
                newOrdinals[ApiServerType.DEV.ordinal()] = 3;
            } catch (NoSuchFieldError e2) {
            }
            try {
                newOrdinals[ApiServerType.PROD.ordinal()] = 1;
            } catch (NoSuchFieldError e3) {
            }
            ordinalMap = newOrdinals;
        }
        return newOrdinals;
    }

    public final void loadVideo(String videoUrl) {
        // The default host comes from the sgl.server system property; types mapped to 1 or 0, such
        // as PROD, match no case and keep it.
        String host = System.getProperty("sgl.server", "http://api.videohost.example");

        switch (buildOrdinalMap()[YouquApplication.getServerType().ordinal()]) {
        case 2:
            host = "http://canary.videohost.example";
            break;
        case 3:
            host = "http://dev.videohost.example:8080";
            break;
        }

        // For example, a videoUrl of abc with the default host yields that host followed by
        // /image/video/abc.
        this.requestUrl = new StringBuilder(host).append("/image/video/")
                .append(videoUrl).toString();
        this.localPath = RemoteItemManager.getInstance().loadItem(
                this.requestUrl, null, this, BitmapImageType.NORMAL);

        String thumbnailUrl = RemoteImageView.buildRemoteUrl(ImageType.TB3,
                videoUrl);
        this.thumbnailView.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
        this.thumbnailView.loadImageSimple(thumbnailUrl);

        // If the shared player is on this view's local file, the view becomes active again and
        // shows its surface, keeping the loading circle only while the player is absent or not
        // playing; every other case shows the idle look.
        if (playingUrl != null) {
            if (this.localPath != null && this.localPath.equals(playingUrl)) {
                activeView = this;
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    this.thumbnailView.setVisibility(View.GONE);
                    this.loadingBar.setVisibility(View.VISIBLE);
                    this.surfaceView.setVisibility(View.VISIBLE);
                } else {
                    this.thumbnailView.setVisibility(View.GONE);
                    this.loadingBar.setVisibility(View.GONE);
                    this.surfaceView.setVisibility(View.VISIBLE);
                }
            } else {
                this.thumbnailView.setVisibility(View.VISIBLE);
                this.loadingBar.setVisibility(View.VISIBLE);
                this.surfaceView.setVisibility(View.GONE);
            }
        } else {
            this.thumbnailView.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
            this.surfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onItemAction(String remoteUrl, int action) {
        if (remoteUrl.equals(this.requestUrl)) {
            // progress percentage mapped to degrees of the loading circle
            this.loadingBar.setProgressAngle(action * 360 / 100);
        }
    }

    @Override
    public final void onItemEdited(String remoteUrl, String localPath) {
        if (remoteUrl.equals(this.requestUrl)) {
            this.localPath = localPath;
            Context context = getContext();
            // Playback starts only while the hosting Activity is alive; in a non-Activity context
            // the path is stored but nothing is shown.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                showVideo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Another view still showing video is reset to its idle look first; the shared player is
        // not touched in this step.
        if (activeView != null && activeView != this) {
            activeView.thumbnailView.setVisibility(View.VISIBLE);
            activeView.surfaceView.setVisibility(View.GONE);
            activeView.loadingBar.setVisibility(View.VISIBLE);
            activeView = null;
        }
        // Tapping the view that owns the playing file stops it, or restarts it through showVideo
        // when it is not playing; tapping a different view stops the shared player, then fetches
        // or plays this view's file.
        if (playingUrl != null && mediaPlayer != null) {
            if (this.localPath != null && playingUrl.equals(this.localPath)) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                } else {
                    showVideo();
                }
            } else {
                stopPlayback();
                if (this.localPath == null) {
                    fetchVideo(this.requestUrl);
                } else {
                    showVideo();
                }
            }
        } else {
            if (this.localPath == null) {
                fetchVideo(this.requestUrl);
            } else {
                showVideo();
            }
        }
    }
}
