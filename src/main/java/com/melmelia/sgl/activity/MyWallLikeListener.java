/*
 * Sends a LIKE emotion on click through the activity's sendEmotion, the same path the cool and
 * embarrassed listeners use.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class MyWallLikeListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallLikeListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.sendEmotion(EmotionMessage.Type.LIKE);
        }
}
