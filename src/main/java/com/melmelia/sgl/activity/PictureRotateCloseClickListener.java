/*
 * Closes the rotation screen on tap by finishing the activity; this listener sets no result and
 * leaves the temporary image as it is.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class PictureRotateCloseClickListener implements View.OnClickListener {

    final PictureRotateActivity activity;

    PictureRotateCloseClickListener(final PictureRotateActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
