package com.melmelia.sgl.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Works out again whether the done button is enabled on every text change.
 */
final class StorySettingTextWatcher implements TextWatcher {

    final StorySettingActivity activity;

    StorySettingTextWatcher(final StorySettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // While cropped is set the button stays off; otherwise edit mode enables it only when
        // hasChanges reports edits, and create mode only when canSave allows saving.
        if (activity.cropped) {
            activity.doneButton.setEnabled(false);
        } else {
            if (activity.editMode) { // in edit mode
                activity.doneButton.setEnabled(activity.hasChanges());
            } else { // in create mode
                activity.doneButton.setEnabled(activity.canSave());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
