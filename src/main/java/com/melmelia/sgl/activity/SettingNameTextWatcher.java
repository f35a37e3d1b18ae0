/*
 * Copies the name field into the activity's currentName after every edit.
 */
package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SettingNameTextWatcher implements TextWatcher {

    final SettingActivity activity;

    SettingNameTextWatcher(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null editable sets currentName to null, while an emptied field gives the empty string,
        // so the two cases stay distinct.
        if (editable == null) {
            activity.currentName = null;
        } else {
            activity.currentName = editable.toString();
        }
    }
}
