/*
 * Saves the processed image as a temporary bitmap when it differs from the original, then opens
 * sharing in either case.
 */
package com.melmelia.sgl.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer;

final class LomoSaveListener implements View.OnClickListener {
        final LomoActivity activity;

        LomoSaveListener(final LomoActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                /* Only export the bitmap when an effect or a rotation was applied */
                if (activity.lomoView.getEffect() != GLES20BitmapRenderer.LomoEffect.PASS_THROUGH
                                || activity.effectIndex != 0) {
                        // Reached, for example, with PASS_THROUGH at 90 degrees. lomoView must
                        // already be set, because getEffect is called on it without a null check.
                        final Bitmap bm = activity.lomoView.getBitmap();
                        // A null bitmap is not saved, but sharing still opens.
                        if (bm != null) {
                                AppUtil.saveTmpBitmap(bm);
                        }
                }
                activity.openShare();
        }
}
