/*
 * Keeps the camera preview bound to the activity's preview surface. It records whether the surface
 * exists in surfaceReady. When a camera is open, it attaches and starts the preview on surface
 * creation and re-attaches it when the surface changes.
 */
package com.melmelia.sgl.video;

import android.view.SurfaceHolder;

/**
 * 预览回调
 * <p>
 */
final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final VideoRecordActivity activity;

    /**
     * 创建预览回调对象
     * 
     * @param activity VideoRecordActivity界面对象
     */
    PreviewSurfaceCallback(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 界面变化
     * 
     * @param holder surface持有者
     * @param format 格式
     * @param width 宽度
     * @param height 高度
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	// Marked ready here too, so that openCamera attaches the preview when it runs after a
    	// surface change.
    	activity.surfaceReady = true;

        if(holder.getSurface() != null && activity.camera != null) {
            try {
            	// The preview is stopped before setPreviewDisplay moves it to the changed surface;
            	// an exception from stopping a preview that never started is ignored.
            	activity.camera.stopPreview();
            } catch(Exception e) {
            }

            try {
            	activity.camera.setPreviewDisplay(holder);
            	activity.camera.startPreview();
            } catch(Exception e) {
            }
        }
    }

    /**
     * 界面创建
     * 
     * @param holder surface持有者
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    	activity.surfaceReady = true;

        if(activity.camera != null) {
            try {
            	activity.camera.setPreviewDisplay(holder);
            	activity.camera.startPreview();
            } catch(Exception e) {
            }
        }
    }

    /**
     * 界面Destroyed
     * 
     * @param holder surface持有者
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    	// Cleared so openCamera does not attach the preview to a destroyed surface.
    	activity.surfaceReady = false;
    }
}
