/*
 * Sends a COOL emotion through the wall activity's instance method sendEmotion each time the bound
 * view is clicked.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class MyWallCoolListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallCoolListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.sendEmotion(EmotionMessage.Type.COOL);
        }
}
