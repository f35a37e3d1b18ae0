package com.melmelia.sgl.share;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class SharePageChangeListener implements SlidePageIndexCallback {
    final ShareActivity activity;
    private final View pageIndicator;

    SharePageChangeListener(ShareActivity activity, View pageIndicator) {
        super();
        this.activity = activity;
        this.pageIndicator = pageIndicator;
    }

    @Override
    public final void onPageSelected(int page) {
        activity.pageIndex = page;

        String logStr = "onPageChanged mCurrentPage=" + activity.pageIndex;

        // Sliding is allowed only from page 0, where the indicator is hidden. The story list is
        // active only on page 1.
        activity.slidePageView.setSlideEnabled(activity.pageIndex == 0);
        pageIndicator.setVisibility(activity.pageIndex == 0 ? View.GONE : View.VISIBLE);
        activity.storyList.setTouchEnabled(activity.pageIndex == 1);
    }

}
