/*
 * Sends a COOL emotion from the story wall on click, through the static
 * StoryWallActivity.sendEmotion, with the held activity passed as its first argument.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class CoolEmotionClickListener implements View.OnClickListener{
        final StoryWallActivity activity;

        CoolEmotionClickListener(final StoryWallActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(final View view) {
            StoryWallActivity.sendEmotion(activity, EmotionMessage.Type.COOL);
        }
    }
