/*
 * Called when rendering finishes: shows one short toast from a string resource, then opens
 * sharing.
 */
package com.melmelia.sgl.activity;

import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.view.opengl.RenderCallback;

final class LomoToastListener implements RenderCallback {
        final LomoActivity activity;
        private Toast toast;

        LomoToastListener(final LomoActivity activity) {
                this.activity = activity;
                toast = null;
        }

        @Override
        public final void onFinished() {
                // The toast is built on the first call and reused, so later calls show the same
                // instance instead of creating a new one.
                if (toast == null) {
                        toast = Toast.makeText(activity, R.string.str_no_support_gles_20, Toast.LENGTH_SHORT);
                }
                toast.show();
                activity.openShare();
        }
}
