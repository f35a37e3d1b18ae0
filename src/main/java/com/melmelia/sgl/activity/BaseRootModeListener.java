/*
 * Page-selection callback for BaseRootActivity's slide pager: it stores the chosen page in
 * currentSlide and from it sets which of the navigation bar, friend list and story list are
 * visible and touchable. Page 0 shows only the bar; page 2 shows the friend list or the story
 * list, chosen by topicShown.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class BaseRootModeListener implements SlidePageIndexCallback
{

    final BaseRootActivity activity;
    private final View     view;

    BaseRootModeListener(BaseRootActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onPageSelected(int page)
    {
        activity.currentSlide = page;
        // Leaving page 2 clears topicShown, so returning to page 2 starts on the friend list
        // rather than the story list.
        if (activity.currentSlide != 2)
        {
            activity.topicShown = false;
        }
        view.setVisibility(activity.currentSlide == 1
                ? View.GONE : View.VISIBLE);
        // Touch goes by page: the bar only on page 0, both lists only on page 2, and page 1 leaves
        // all three untouchable.
        activity.navigationBar.setTouchEnabled(activity.currentSlide == 0);
        activity.friendList.setTouchEnabled(activity.currentSlide == 2);
        activity.storyList.setTouchEnabled(activity.currentSlide == 2);
        if (activity.currentSlide == 0)
        {
            activity.navigationBar.setVisibility(View.VISIBLE);
            activity.friendList.setVisibility(View.GONE);
            activity.storyList.setVisibility(View.GONE);
        }
        else if (activity.currentSlide == 2)
        {
            activity.friendList.setVisibility(activity.topicShown ? View.GONE : View.VISIBLE);
            activity.storyList.setVisibility(activity.topicShown ? View.VISIBLE : View.GONE);
            activity.navigationBar.setVisibility(View.GONE);

            // 如果存在消息则显示消息列表
            if (activity.topicMessage != null)
            {
                // The post runs after this visibility change has been applied, so the add-friend
                // click comes from a visible friend list.
                activity.friendList.postDelayed(new BaseRootModeDelayedRunnable(this), 300);
            }
        }
    }
}
