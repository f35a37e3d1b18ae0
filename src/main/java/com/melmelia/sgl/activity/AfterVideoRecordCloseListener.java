/*
 * Click listener that closes AfterVideoRecordActivity with finish() and sets no result itself,
 * unlike the confirm listener.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class AfterVideoRecordCloseListener implements View.OnClickListener {

    final AfterVideoRecordActivity activity;

    AfterVideoRecordCloseListener(AfterVideoRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
