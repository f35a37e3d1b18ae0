/*
 * Rotates the preview a quarter turn on each click by replacing the render view with a new one,
 * while keeping the effect that was selected.
 */
package com.melmelia.sgl.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer;
import com.melmelia.sgl.view.opengl.LomoView;

final class LomoRotateListener implements View.OnClickListener {
        final LomoActivity activity;
        private final Bitmap bitmap;

        LomoRotateListener(final LomoActivity activity, final Bitmap bitmap) {
                this.activity = activity;
                this.bitmap = bitmap;
        }

        @Override
        public final void onClick(final View arg0) {
                // DIANA is used only when no render view exists yet.
                GLES20BitmapRenderer.LomoEffect effect = GLES20BitmapRenderer.LomoEffect.DIANA;
                if (activity.lomoView != null) {
                        effect = activity.lomoView.getEffect();
                }
                // Cycles through 0, 90, 180 and 270, then back to 0.
                activity.effectIndex = (activity.effectIndex + 90) % 360;
                activity.lomoView = new LomoView(activity);
                activity.lomoView.setImage(bitmap, activity.effectIndex, new LomoRotateDoneListener(this));
                activity.container.removeAllViews();
                activity.container.addView(activity.lomoView);
                // The effect was read before the old view was replaced and is set on the new view
                // once that view is in the container.
                activity.lomoView.setEffect(effect);
        }
}
