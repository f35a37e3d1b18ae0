/*
 * Forwards a click to the feedback screen's own back handling, so this button behaves the same as
 * the system back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class FeedbackBackListener implements View.OnClickListener {
        final FeedbackActivity activity;

        FeedbackBackListener(final FeedbackActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                activity.onBackPressed();
        }
}
