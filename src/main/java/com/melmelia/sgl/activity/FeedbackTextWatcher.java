/*
 * Keeps the feedback send button enabled only while the content box holds text, and checks this
 * again after every edit.
 */
package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
        final FeedbackActivity activity;

        FeedbackTextWatcher(final FeedbackActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void afterTextChanged(final Editable s) {
                // Null or empty text disables the button. For example, deleting the last character
                // turns it off, and typing one character turns it back on.
                if (s == null || s.toString().length() <= 0) {
                        activity.sendButton.setEnabled(false);
                } else {
                        activity.sendButton.setEnabled(true);
                }
        }

        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // Do nothing here
        }

        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Do nothing here
        }
}
