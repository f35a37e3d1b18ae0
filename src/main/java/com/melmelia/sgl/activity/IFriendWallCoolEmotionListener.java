/*
 * Sends a COOL emotion through the activity's static send helper on click. The like, laugh, sad
 * and embarrassed listeners differ only in the type they pass.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class IFriendWallCoolEmotionListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallCoolEmotionListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                IFriendWallActivity.sendEmotion(activity, EmotionMessage.Type.COOL);
        }
}
