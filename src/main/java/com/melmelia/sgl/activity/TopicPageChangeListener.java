package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

/**
 * Keeps the page-dependent parts of the screen in step with the slide page index.
 */
final class TopicPageChangeListener
        implements SlidePageIndexCallback {
    final TopicDetailActivity activity;
    private final View                view;

    TopicPageChangeListener(final TopicDetailActivity activity, 
            final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onPageSelected(int index) {
        activity.slidePosition = index;
        final String logMessage = "onPageChanged mCurrentPage="
                + activity.slidePosition;
        // Page 0 marks the first page and hides the given view. The story list counts as shown
        // only on page 1.
        activity.slidePageView.setFirstPage(activity.slidePosition == 0);
        view.setVisibility(activity.slidePosition == 0 ? View.GONE
                : View.VISIBLE);
        activity.storyList
                .setPageShown(activity.slidePosition == 1);
    }
}
