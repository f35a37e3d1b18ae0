/*
 * Hides the image hint on any touch of the view this listener is attached to. Returning false
 * leaves the event for that view's own handling.
 */
package com.melmelia.sgl.activity;

import android.view.MotionEvent;
import android.view.View;

final class StoryHintHideTouchListener implements View.OnTouchListener{
        final StorySettingActivity activity;

        StoryHintHideTouchListener(final StorySettingActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final boolean onTouch(final View view, final MotionEvent event) {
            activity.imageHint.setVisibility(View.INVISIBLE);
            return false;
        }
    }
