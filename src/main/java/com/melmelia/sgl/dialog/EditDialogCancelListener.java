/*
 * Handles the cancel button of EditDialogActivity: sets result code 103, then leaves through
 * onBackPressed so the keyboard is hidden before finishing.
 */
package com.melmelia.sgl.dialog;

import android.view.View;

final class EditDialogCancelListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogCancelListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(103);
        activity.onBackPressed();
    }
}
