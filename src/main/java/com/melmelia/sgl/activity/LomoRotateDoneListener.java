/*
 * Runs when rendering of the rotated image finishes. It opens the rotate screen with the
 * activity's geo point and closes the effect screen.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.view.opengl.RenderCallback;

final class LomoRotateDoneListener implements RenderCallback {
        final LomoRotateListener parent;

        LomoRotateDoneListener(final LomoRotateListener parent) {
                this.parent = parent;
        }

        @Override
        public final void onFinished() {
                final Intent intent = new Intent(parent.activity, PictureRotateActivity.class);
                intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", parent.activity.geoPoint);
                parent.activity.startActivity(intent);
                // Finishing after the start leaves the rotate screen in place of this one.
                parent.activity.finish();
        }
}
