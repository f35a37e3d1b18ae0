/*
 * Panel-state callback for BaseRootFakeActivity that reacts to page 1 only: expanding that page
 * hides the navigation bar and collapsing it shows the bar again, while other pages are ignored.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageStateCallback;

final class BaseRootFakePanelListener implements SlidePageStateCallback {

    final BaseRootFakeActivity activity;

    BaseRootFakePanelListener(BaseRootFakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStateChanged(int page, boolean expanded) {
        if (page == 1) {
            if (expanded) {
                activity.navigationBar.setVisibility(View.GONE);
            } else {
                activity.navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
