/*
 * Page-selection callback that stores the selected index in currentSlide, hides the tabs view only
 * on slide 1 and lets navigationBar take touches only on slide 0. Unlike the mode listener, it
 * leaves storyList and the slide pages alone.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class BaseRootActivityStateListener implements SlidePageIndexCallback {

    private final View tabs;
    final BaseRootActivity activity;

    BaseRootActivityStateListener(BaseRootActivity activity, View tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }
    
    @Override
    public void onPageSelected(int index) {
        activity.currentSlide = index;
        
        tabs.setVisibility(activity.currentSlide == 1 ? View.GONE : View.VISIBLE);
        // For example, index 2 shows the tabs and disables navigationBar touches.
        if (activity.currentSlide == 0) {
            activity.navigationBar.setTouchEnabled(true);
        } else {
            activity.navigationBar.setTouchEnabled(false);
        }
    }
}
