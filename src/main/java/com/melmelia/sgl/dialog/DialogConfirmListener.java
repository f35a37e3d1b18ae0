/*
 * Handles the confirm button of DialogActivity by setting result code 102, with no data, and
 * finishing it.
 */
package com.melmelia.sgl.dialog;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogConfirmListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(102);
        activity.finish();
    }
}
