/*
 * Handles the cancel button of DialogActivity by setting result code 103 and closing the dialog
 * through its back-press method.
 */
package com.melmelia.sgl.dialog;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogCancelListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(103);
        activity.onBackPressed();
    }
}
