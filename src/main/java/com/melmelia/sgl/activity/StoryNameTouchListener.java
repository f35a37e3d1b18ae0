/*
 * Starts editing of the story name when a touch goes down. The layout becomes clickable, the
 * edit's hint is cleared, the cursor appears and the hint view is hidden.
 * StoryNameEditClickListener reverses each step.
 */
package com.melmelia.sgl.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StoryNameTouchListener implements View.OnTouchListener{
        final StorySettingActivity activity;
        private final FrameLayout layout;
        private final TextView hintView;

        StoryNameTouchListener(final StorySettingActivity pActivity, final FrameLayout pLayout, final TextView pHintView) {
            activity = pActivity;
            layout = pLayout;
            hintView = pHintView;
        }

        @Override
        public final boolean onTouch(final View view, final MotionEvent event) {
            // Only ACTION_DOWN acts, so move and up events of the same gesture change nothing.
            // False is always returned, so the touched view still handles the event itself.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                layout.setClickable(true);
                activity.nameEdit.setHint(null);
                activity.nameEdit.setCursorVisible(true);
                hintView.setVisibility(View.INVISIBLE);
            }
            return false;
        }
    }
