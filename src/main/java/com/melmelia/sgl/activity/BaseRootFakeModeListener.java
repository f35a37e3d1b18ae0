/*
 * Page-selection callback for the slide pager in BaseRootFakeActivity: it records the selected
 * index in currentSlide, then hides the given view on page 1, lets the navigation bar take touches
 * only on page 0, and shows that bar again on page 0.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.view.SlidePageIndexCallback;

final class BaseRootFakeModeListener implements SlidePageIndexCallback
{

    final BaseRootFakeActivity activity;
    private final View         view;

    BaseRootFakeModeListener(BaseRootFakeActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onPageSelected(int page)
    {
        activity.currentSlide = page;
        view.setVisibility(activity.currentSlide == 1 ? View.GONE
                : View.VISIBLE);
        activity.navigationBar.setTouchEnabled(activity.currentSlide == 0);
        // Other pages leave the bar's visibility alone; the panel callback changes it for page 1.
        if (activity.currentSlide == 0)
        {
            activity.navigationBar.setVisibility(View.VISIBLE);
        }
    }
}
