/*
 * Page-selection callback for the root activity's slide layout. It records the selected index in
 * currentSlide and uses it to set tabs, navigationBar and storyList, so that at slide 0 or slide 2
 * only one of the two views is visible and touchable.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class BaseRootActivityModeListener implements SlidePageIndexCallback {

    private final View tabs;
    final BaseRootActivity activity;

    BaseRootActivityModeListener(BaseRootActivity activity, View tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }
    
    @Override
    public void onPageSelected(int index) {
        activity.currentSlide = index;

        // Every slide except 2 removes a page from slidePageView.
        if (activity.currentSlide != 2) {
            activity.slidePageView.removePage();
        }
        
        tabs.setVisibility(
                activity.currentSlide == 1 ? View.GONE : View.VISIBLE);
        activity.navigationBar.setTouchEnabled(activity.currentSlide == 0);
        activity.storyList.setTouchEnabled(activity.currentSlide == 2);

        // At slide 1 both views keep their current visibility, and only the touch flags above
        // change.
        if (activity.currentSlide == 0) {
            activity.navigationBar.setVisibility(View.VISIBLE);
            activity.storyList.setVisibility(View.GONE);
        } else if (activity.currentSlide == 2) {
            activity.storyList.setVisibility(View.VISIBLE);
            activity.navigationBar.setVisibility(View.GONE);
        }
    }
}
