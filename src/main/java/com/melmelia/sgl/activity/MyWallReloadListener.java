/*
 * On click, only scrolls my wall back to its top through the activity's scrollToTop.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class MyWallReloadListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallReloadListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                activity.scrollToTop();
        }
}
