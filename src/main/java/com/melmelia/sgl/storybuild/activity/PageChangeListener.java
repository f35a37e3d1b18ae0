/*
 * Keeps the step-four activity in step with the slide pager. It records the selected page, allows
 * sliding and hides the given view only on page 0, and lets the story list take touches only on
 * page 1.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class PageChangeListener implements SlidePageIndexCallback {
    final StoryBuilderStep4Activity activity;
    private final View view;

    PageChangeListener(StoryBuilderStep4Activity act, View v) {
        activity = act;
        view = v;
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        activity.selectedIndex = pageIndex;
        String msg = "onPageChanged mCurrentPage=" + activity.selectedIndex;
        activity.slidePageView.setSlideEnabled(activity.selectedIndex == 0);
        view.setVisibility(activity.selectedIndex == 0 ? View.GONE : View.VISIBLE);
        activity.storyList.setTouchEnabled(activity.selectedIndex == 1);
    }
}
