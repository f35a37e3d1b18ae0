/*
 * Ends editing of the story name on click. It reverses what StoryNameTouchListener does: the edit
 * hint is restored, the cursor is hidden, the hint view is shown and the keyboard is put away.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;

final class StoryNameEditClickListener implements View.OnClickListener {
        final StorySettingActivity activity;
        private final FrameLayout layout;
        private final TextView hintView;

        StoryNameEditClickListener(final StorySettingActivity pActivity, final FrameLayout pLayout, final TextView pHintView) {
            activity = pActivity;
            layout = pLayout;
            hintView = pHintView;
        }

        @Override
        public final void onClick(final View view) {
            // The layout stops taking clicks until the next down-touch on the name field makes it
            // clickable again.
            layout.setClickable(false);
            activity.nameEdit.setHint(R.string.str_story_edit_text_hint);
            activity.nameEdit.setCursorVisible(false);
            hintView.setVisibility(View.VISIBLE);
            activity.hideKeyboard(activity.nameEdit);
        }
    }
