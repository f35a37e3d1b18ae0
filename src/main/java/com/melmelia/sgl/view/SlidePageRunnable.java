package com.melmelia.sgl.view;

final class SlidePageRunnable implements Runnable
{
    final SlidePageView pageView;

    SlidePageRunnable(SlidePageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public final void run()
    {
        // Scrolls only when pendingPage lies in 0..pageCount-1. The pending page is cleared either way.
        if (pageView.pendingPage >= 0 && pageView.pendingPage < pageView.pageCount)
        {
            pageView.scrollToPage(pageView.pendingPage, false);
        }

        pageView.pendingPage = -1;
    }

}
