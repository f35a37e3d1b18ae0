/*
 * Handles taps on the effect choices of the photo effect screen. The clicked view's id picks one
 * effect, shows that effect's marker image and hides the other six, then switches the render view
 * to that effect. The seven marker views are passed in once at construction and reused for every
 * click.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer;

final class LomoEffectSelectListener implements View.OnClickListener {
        final LomoActivity activity;
        /**
         * Marker images, one per effect, matched to ids in the same order as the checks below.
         */
        private final ImageView originView;
        private final ImageView dianaView;
        private final ImageView lomoView;
        private final ImageView proView;
        private final ImageView lakeView;
        private final ImageView bwView;
        private final ImageView sketchView;

        LomoEffectSelectListener(final LomoActivity lomoActivity, final ImageView originView, final ImageView dianaView,
                        final ImageView lomoView, final ImageView proView, final ImageView lakeView,
                        final ImageView bwView, final ImageView sketchView) {
                this.activity = lomoActivity;
                this.originView = originView;
                this.dianaView = dianaView;
                this.lomoView = lomoView;
                this.proView = proView;
                this.lakeView = lakeView;
                this.bwView = bwView;
                this.sketchView = sketchView;
        }

        @Override
        public final void onClick(final View view) {
                final int targetID = view.getId();
                // INVISIBLE rather than GONE keeps each marker's layout space. Tapping lake, for
                // example, leaves only lakeView visible.
                originView.setVisibility(targetID == R.id.origin ? View.VISIBLE : View.INVISIBLE);
                dianaView.setVisibility(targetID == R.id.diana ? View.VISIBLE : View.INVISIBLE);
                lomoView.setVisibility(targetID == R.id.lomo ? View.VISIBLE : View.INVISIBLE);
                proView.setVisibility(targetID == R.id.pro ? View.VISIBLE : View.INVISIBLE);
                lakeView.setVisibility(targetID == R.id.lake ? View.VISIBLE : View.INVISIBLE);
                bwView.setVisibility(targetID == R.id.bw ? View.VISIBLE : View.INVISIBLE);
                sketchView.setVisibility(targetID == R.id.sketch ? View.VISIBLE : View.INVISIBLE);
                // An id outside the seven hides every marker but leaves the current effect
                // unchanged, since no branch matches.
                if (targetID == R.id.origin) {
                        // The origin choice maps to PASS_THROUGH, which the save listener treats
                        // as no effect.
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.PASS_THROUGH);
                } else if (targetID == R.id.diana) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.DIANA);
                } else if (targetID == R.id.lomo) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.LOMO);
                } else if (targetID == R.id.pro) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.PRO);
                } else if (targetID == R.id.lake) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.LAKE);
                } else if (targetID == R.id.bw) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.BW);
                } else if (targetID == R.id.sketch) {
                        activity.lomoView.setEffect(GLES20BitmapRenderer.LomoEffect.SKETCH);
                }
        }
}
