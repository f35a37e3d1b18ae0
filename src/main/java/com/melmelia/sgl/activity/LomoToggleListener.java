/*
 * Toggles the horizontal scroll view between VISIBLE and GONE on each click.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.HorizontalScrollView;

final class LomoToggleListener implements View.OnClickListener {
        final LomoActivity activity;
        private final HorizontalScrollView scrollView;

        LomoToggleListener(final LomoActivity activity, final HorizontalScrollView scrollView) {
                this.activity = activity;
                this.scrollView = scrollView;
        }

        @Override
        public final void onClick(final View arg0) {
                // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes
                // VISIBLE. GONE also frees the view's layout space.
                if (scrollView.getVisibility() == View.VISIBLE) {
                        scrollView.setVisibility(View.GONE);
                } else {
                        scrollView.setVisibility(View.VISIBLE);
                }
        }
}
