package com.melmelia.sgl.video;

import android.view.View;

/**
 * 取消按钮点击，关闭录像界面
 * <p>
 */
final class CancelClickListener implements View.OnClickListener {
    final VideoRecordActivity activity;

    /**
     * 创建点击监听
     * 
     * @param activity VideoRecordActivity界面对象
     */
    CancelClickListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件响应
     * 
     * @param view 被点击的view
     */
    @Override
    public final void onClick(View view) {
        // Finishing triggers onPause, which stops any recording and releases the camera.
        activity.finish();
    }
}
