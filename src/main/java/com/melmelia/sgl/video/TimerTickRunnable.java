/*
 * Refreshes the activity's countdown; updateTimer posts a new instance every 200 ms while
 * recording, so the ticks repeat on their own.
 */
package com.melmelia.sgl.video;

/**
 * 更新摄像Timer
 * <p>
 */
final class TimerTickRunnable implements Runnable {
    final VideoRecordActivity activity;

    /**
     * 创建任务对象
     * 
     * @param activity VideoRecordActivity界面对象
     */
    TimerTickRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 更新倒计时显示
     */
    @Override
    public final void run() {
        activity.updateTimer();
    }
}
