/*
 * Click listener that sends a LAUGH emotion by calling the static
 * BatchStoryWallActivity.sendEmotion with the owning activity and EmotionMessage.Type.LAUGH.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class BatchStoryWallLaughListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallLaughListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BatchStoryWallActivity.sendEmotion(activity, EmotionMessage.Type.LAUGH);
    }
}
