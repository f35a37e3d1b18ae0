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
        // Sliding is allowed only on page 0, which also hides the given view. The story list takes
        // touches only on page 1.
        activity.slidePageView.setSlideEnabled(activity.slidePosition == 0);
        view.setVisibility(activity.slidePosition == 0 ? View.GONE
                : View.VISIBLE);
        activity.storyList
                .setTouchEnabled(activity.slidePosition == 1);
    }
}
