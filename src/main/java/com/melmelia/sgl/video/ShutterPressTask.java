package com.melmelia.sgl.video;

/**
 * 延迟通知快门按钮的按下状态变化
 * <p>
 */
final class ShutterPressTask implements Runnable {
    final ShutterButton button;
    private final boolean pressed;

    /**
     * 创建任务对象
     * 
     * @param button 快门按钮
     * @param pressed 按下状态
     */
    ShutterPressTask(ShutterButton button, boolean pressed) {
        this.button = button;
        this.pressed = pressed;
    }

    /**
     * 通知快门按钮
     */
    @Override
    public final void run() {
        // Runs on the UI thread via View.post after the button is released.
        button.notifyListener();
    }
}
