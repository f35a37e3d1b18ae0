/*
 * Click handler that sends an EMBARRASSED emotion by calling the wall activity's own sendEmotion
 * method; no other state changes here.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class MyWallEmbarrassedListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallEmbarrassedListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.sendEmotion(EmotionMessage.Type.EMBARRASSED);
        }
}
