/*
 * Text watcher that enables the reset-password send button only while the watched field holds at
 * least one character.
 */
package com.melmelia.sgl.signin;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPasswordTextWatcher implements TextWatcher {
    
    final ResetPasswordActivity activity;

    ResetPasswordTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any non-empty text, even a single space, enables the button; clearing the field disables
        // it again.
        if (editable != null && editable.length() > 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }
    
    /**
     * Only the final text matters here, so the before-change and during-change callbacks required
     * by TextWatcher are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
