/*
 * Page-state callback that acts only for page index 1, showing storyList and hiding navigationBar
 * while that page is visible, and the reverse when it is hidden.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageStateCallback;

final class BaseRootActivityPanelListener implements SlidePageStateCallback {

    final BaseRootActivity activity;

    BaseRootActivityPanelListener(BaseRootActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageStateChanged(int index, boolean visible) {
        // State changes for any other index are ignored.
        if (index == 1) {
            if (visible) {
                activity.storyList.setVisibility(View.VISIBLE);
                activity.navigationBar.setVisibility(View.GONE);
            } else {
                activity.navigationBar.setVisibility(View.VISIBLE);
                activity.storyList.setVisibility(View.GONE);
            }
        }
    }
}
