/*
 * Click handler that closes the step-four story builder activity it was given by calling its
 * finish method.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

/**
 * 关闭按钮
 */
final class CloseClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    CloseClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
