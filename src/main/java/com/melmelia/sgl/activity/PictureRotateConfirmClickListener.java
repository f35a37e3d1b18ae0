/*
 * Confirms the rotated picture on tap by handing control to the activity's openShare; nothing is
 * saved or changed here.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class PictureRotateConfirmClickListener implements View.OnClickListener {

    final PictureRotateActivity activity;

    PictureRotateConfirmClickListener(final PictureRotateActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.openShare();
    }
}
