/*
 * Closes the photo effect screen on click by finishing the activity, without saving or sharing
 * anything.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class LomoCloseListener implements View.OnClickListener {
        final LomoActivity activity;

        LomoCloseListener(final LomoActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View arg0) {
                activity.finish();
        }
}
