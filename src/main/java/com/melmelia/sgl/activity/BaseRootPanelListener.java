/*
 * Panel-state callback for BaseRootActivity that handles page 1 only. Expanding it shows the
 * friend list or the story list, chosen by topicShown, and hides the navigation bar; collapsing it
 * brings back the bar and hides both lists.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageStateCallback;

final class BaseRootPanelListener implements SlidePageStateCallback {

    final BaseRootActivity activity;

    BaseRootPanelListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStateChanged(int page, boolean expanded) {
        if (page == 1) {
            if (expanded) {
                // BaseRootModeListener makes the same topicShown choice for page 2, and each
                // branch here hides one list while showing the other.
                activity.friendList.setVisibility(activity.topicShown ? View.GONE : View.VISIBLE);
                activity.storyList.setVisibility(activity.topicShown ? View.VISIBLE : View.GONE);
                activity.navigationBar.setVisibility(View.GONE);
            } else {
                activity.navigationBar.setVisibility(View.VISIBLE);
                activity.friendList.setVisibility(View.GONE);
                activity.storyList.setVisibility(View.GONE);
            }
        }
    }
}
