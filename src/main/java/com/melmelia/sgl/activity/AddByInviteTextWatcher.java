/*
 * Keeps the invite button enabled while either the watched field or the activity's email input
 * holds text, checking again after each edit.
 */
package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class AddByInviteTextWatcher implements TextWatcher {

    final AddByInviteActivity activity;
    private final Button button;

    AddByInviteTextWatcher(final AddByInviteActivity _activity, final Button _button) {
        activity = _activity;
        button = _button;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button turns on when at least one of the two fields is non-empty and a null editable
        // counts as empty; for example, an empty watched field with a one-character email still
        // enables it.
        if ((editable != null && editable.length() > 0)
          || activity.emailInput.getText().length() > 0) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
