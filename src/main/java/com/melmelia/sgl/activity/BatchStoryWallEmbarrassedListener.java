/*
 * Click listener that sends an EMBARRASSED emotion by calling the static
 * BatchStoryWallActivity.sendEmotion with the owning activity and EmotionMessage.Type.EMBARRASSED.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class BatchStoryWallEmbarrassedListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallEmbarrassedListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BatchStoryWallActivity.sendEmotion(activity, EmotionMessage.Type.EMBARRASSED);
    }
}
