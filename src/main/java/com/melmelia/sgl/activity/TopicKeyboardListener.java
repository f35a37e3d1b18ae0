/*
 * Records the keyboard visibility reported through ToggleCallback in TopicDetailActivity's
 * pendingSlideBack. When the soft keyboard appears, it also hides the emoji keyboard.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.ToggleCallback;

final class TopicKeyboardListener implements
        ToggleCallback {
    final TopicDetailActivity activity;

    TopicKeyboardListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(final boolean shown) {
        activity.pendingSlideBack = shown;
        final String logMessage = "mIsKeyboardShown="
                + activity.pendingSlideBack;
        if (shown) {
            // When the soft keyboard appears, a visible emoji panel is hidden; when the keyboard
            // hides, the panel is left as it is.
            if (activity.emojiKeyboard.getVisibility() == View.VISIBLE) {
                activity.emojiKeyboard.setVisibility(View.GONE);
            }
        }
    }
}
