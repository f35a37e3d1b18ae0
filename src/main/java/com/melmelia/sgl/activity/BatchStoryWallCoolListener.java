/*
 * Click listener that sends a COOL emotion by calling the static
 * BatchStoryWallActivity.sendEmotion with the owning activity and EmotionMessage.Type.COOL.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class BatchStoryWallCoolListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallCoolListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BatchStoryWallActivity.sendEmotion(activity, EmotionMessage.Type.COOL);
    }
}
