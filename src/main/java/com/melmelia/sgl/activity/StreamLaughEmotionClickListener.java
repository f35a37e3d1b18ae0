/*
 * Sends a LAUGH emotion on click through StreamActivity's instance method sendEmotion. The story
 * wall listeners call a static method instead.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class StreamLaughEmotionClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamLaughEmotionClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.sendEmotion(EmotionMessage.Type.LAUGH);
    }
}
