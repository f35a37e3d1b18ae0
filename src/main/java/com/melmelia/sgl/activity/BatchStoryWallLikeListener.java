/*
 * Click listener that sends a LIKE emotion by calling the static
 * BatchStoryWallActivity.sendEmotion with the owning activity and EmotionMessage.Type.LIKE.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class BatchStoryWallLikeListener implements View.OnClickListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallLikeListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BatchStoryWallActivity.sendEmotion(activity, EmotionMessage.Type.LIKE);
    }
}
