/*
 * Click listener that confirms a recorded video by returning the activity's fileName to the caller
 * as the STR_MSG_FILE_NAME extra with RESULT_OK, then closing the activity.
 */
package com.melmelia.sgl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AfterVideoRecordConfirmListener implements View.OnClickListener {

    final AfterVideoRecordActivity activity;

    AfterVideoRecordConfirmListener(AfterVideoRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("STR_MSG_FILE_NAME", activity.fileName);
        // The result has to be set before finish(); a result set after the activity finishes does
        // not reach the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
