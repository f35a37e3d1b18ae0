/*
 * Handles the confirm button of EditDialogActivity by hiding the keyboard and returning the
 * field's text to the caller under STR_MSG_EDIT_DIALOG_INPUT with result code 102.
 */
package com.melmelia.sgl.dialog;

import android.content.Intent;
import android.view.View;

final class EditDialogConfirmListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogConfirmListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Hidden before finishing so the soft keyboard does not linger over the screen below.
        activity.hideKeyboard(activity.editText);
        Intent data = new Intent();
        // An empty field is sent as an empty string, never as a missing extra.
        data.putExtra("STR_MSG_EDIT_DIALOG_INPUT", activity.editText.getText().toString());
        activity.setResult(102, data);
        activity.finish();
    }
}
