/*
 * Posted 500 ms after a recording starts; it re-enables the shutter frame that the click handler
 * disabled at that moment.
 */
package com.melmelia.sgl.video;

/**
 * 重新启用快门
 * <p>
 */
final class EnableShutterRunnable implements Runnable {
    final VideoRecordActivity activity;

    /**
     * 创建任务对象
     * 
     * @param activity VideoRecordActivity界面对象
     */
    EnableShutterRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 启用快门
     */
    @Override
    public final void run() {
        activity.shutterFrame.setEnabled(true);
    }
}
