/*
 * Turns the invite submit button on whenever either the edited field or the phone field has text.
 */
package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class InviteTextWatcher implements TextWatcher {
        final AddByInviteActivity activity;
        private final Button submitButton;

        InviteTextWatcher(final AddByInviteActivity activity, final Button submitButton) {
                this.activity = activity;
                this.submitButton = submitButton;
        }

        @Override
        public final void afterTextChanged(final Editable s) {
                // The button is disabled only when both are empty. An empty edited field with a
                // phone number typed still leaves it on, and so does text in the edited field with
                // an empty phone field.
                if ((s == null || s.length() <= 0) && activity.phoneInput.getText().length() <= 0) {
                        submitButton.setEnabled(false);
                } else {
                        submitButton.setEnabled(true);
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
