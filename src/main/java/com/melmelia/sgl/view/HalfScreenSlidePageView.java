/*
 * A horizontal pager: pages sit side by side in a LinearLayout inside the scroll view, and
 * releasing a drag snaps to the previous, current or next page. The first and last children act as
 * edge spacers, so scrollToPage accepts only indexes 1 to pageCount - 2, and dots are drawn only
 * for those. selectPage before layout stores pendingPage, and onLayout posts HalfScreenSlideTask
 * to apply it. A change of currentPage is reported to pageListener, and each scroll offset to
 * scrollListener.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

public class HalfScreenSlidePageView extends HorizontalScrollView {

    private SlidePageSelectCallback scrollListener = null;

    private IndexSelectListener pageListener;

    private LinearLayout pageContainer = null;

    int pageCount = 0;

    private int currentPage = 0;

    int pendingPage = -1;

    private boolean laidOut = false;

    private int screenWidth;

    private int pageWidth;

    private int halfPageWidth;

    private Rect pageRect = null;

    private boolean showDots = false;

    private Drawable activeDot = null;

    private Drawable normalDot = null;

    private Drawable dotBackground = null;

    private VelocityTracker velocityTracker = null;

    private int minFlingVelocity = 0;

    private int maxFlingVelocity = 0;

    public HalfScreenSlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HalfScreenSlidePageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The target rectangle starts at (page - 1) * pageWidth and is one screen wide; with pageWidth
     * 900 and page 3 it spans 1800 to 1800 + screenWidth. Its height leaves out the dot strip and
     * is kept at least 1, so it is never empty before the view has a height. The listener fires
     * only when the page actually changes.
     */
    final void scrollToPage(int page, boolean smoothScroll) {
        if (page > 0 && page < pageCount - 1) {
            pageRect.left = (page - 1) * pageWidth;
            pageRect.right = pageRect.left + screenWidth;
            pageRect.top = 0;
            int dotHeight = !showDots ? 0 : normalDot.getIntrinsicHeight() + 10;
            pageRect.bottom = getHeight() - dotHeight;
            if (pageRect.bottom <= 0) {
                pageRect.bottom = 1;
            }

            requestChildRectangleOnScreen(pageContainer, pageRect, smoothScroll);
            if (currentPage != page) {
                currentPage = page;
                if (pageListener != null) {
                    pageListener.onIndexSelected(currentPage);
                }
            }
        }
    }

    private void appendPage(View pageView) {
        // Adding a child marks the layout stale, so selectPage defers until onLayout runs again;
        // spacers count toward pageCount like pages.
        laidOut = false;
        pageCount++;

        pageContainer.addView(pageView);
    }

    private void initViews() {
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        activeDot = getResources().getDrawable(
                R.drawable.story_default_switch_dot_active);
        normalDot = getResources().getDrawable(
                R.drawable.story_default_switch_dot_normal);
        dotBackground = getResources().getDrawable(R.drawable.list_switch_bg);

        // The dot strip is the dot's intrinsic height plus 10 px; showDots is still false here, so
        // the bottom margin is only applied later by enableDots.
        final int dotHeight = normalDot.getIntrinsicHeight() + 10;

        pageContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (showDots) {
            lp.bottomMargin = dotHeight;
        }
        addView(pageContainer, lp);

        // pageWidth defaults to the screen width, so spacers are 0 px wide until setPageWidth
        // narrows the pages.
        screenWidth = YouquApplication.getInstance().getScreenWidth();
        pageWidth = screenWidth;
        halfPageWidth = pageWidth >> 1;

        pageRect = new Rect();

        activeDot.setBounds(0, 0, activeDot.getIntrinsicWidth(),
                activeDot.getIntrinsicHeight());
        normalDot.setBounds(0, 0, normalDot.getIntrinsicWidth(),
                normalDot.getIntrinsicHeight());
        dotBackground.setBounds(0, 0, screenWidth, dotHeight);
    }

    private void scrollToPrevPage() {
        scrollToPage(currentPage - 1, false);
    }

    private void scrollToNextPage() {
        scrollToPage(currentPage + 1, false);
    }

    void scrollToCurrentPage() {
        scrollToPage(currentPage, false);
    }

    /**
     * The spacer width centres a page on screen: a 1080 px screen with pageWidth 900 gives 90 px.
     */
    public final void addEdgePadding() {
        int width = (screenWidth - pageWidth) / 2;
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));
        appendPage(view);
    }

    /**
     * Besides setting the width used by later addPage calls, this appends a spacer, so it must
     * come before the first addPage for that spacer to be the first child; pages added earlier
     * keep their old width.
     */
    public final void setPageWidth(int width) {
        pageWidth = width;
        halfPageWidth = pageWidth >> 1;
        
        int padding = (screenWidth - pageWidth) / 2;
        View edgePadding = new View(getContext());
        edgePadding.setLayoutParams(new LinearLayout.LayoutParams(
                padding, ViewGroup.LayoutParams.MATCH_PARENT));
        appendPage(edgePadding);
    }

    public final void addPage(View pageView) {
        laidOut = false;
        pageCount++;

        pageView.setLayoutParams(new LinearLayout.LayoutParams(pageWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageContainer.addView(pageView);
    }

    public final void setPageListener(IndexSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    public final void setScrollListener(SlidePageSelectCallback listener) {
        scrollListener = listener;
    }

    /**
     * Takes effect once; the container's params from initViews get a bottom margin equal to the
     * dot strip, so pages end above the dots.
     */
    public final void enableDots() {
        if (!showDots) {
            showDots = true;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pageContainer
                    .getLayoutParams();
            if (lp != null) {
                int dotHeight = normalDot.getIntrinsicHeight() + 10;
                lp.bottomMargin = !showDots ? 0 : dotHeight;
                pageContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * Indexes outside 0..pageCount - 1 are dropped. Before layout the index is kept for onLayout;
     * 0 and pageCount - 1 pass here but scrollToPage ignores them.
     */
    public final void selectPage(int page) {
        if (page >= 0 && page < pageCount) {
            if (laidOut) {
                scrollToPage(page, true);
            } else {
                pendingPage = page;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Dots need at least one page between the two spacers. Translating by the scroll offsets
        // keeps them fixed on screen while the content scrolls, and the row is centred: pageCount
        // 5 gives 3 dots, and with 12 px dots 3 * 12 + 2 * 8 = 52 px starting at (getWidth() - 52)
        // / 2.
        if (showDots && pageCount > 2) {
            int sc = canvas.save();

            int dotWidth = normalDot.getIntrinsicWidth();
            int dotHeight = normalDot.getIntrinsicHeight();
            int dotSpace = 8;
            int bottomPadding = 10;

            int yPos = getHeight() - (dotHeight + bottomPadding);
            if (yPos < 0) {
                yPos = 0;
            }

            canvas.translate(getScrollX(), yPos + getScrollY());

            int totalSpace = 0;
            if (pageCount - 2 > 0) {
                totalSpace = (pageCount - 2 - 1) * dotSpace;
            }
            int totalWidth = (pageCount - 2) * dotWidth + totalSpace;
            float offsetX = (getWidth() - totalWidth) / 2f;
            canvas.translate(offsetX, bottomPadding / 2);

            for (int i = 1; i < pageCount - 1; i++) {
                if (i == currentPage) {
                    activeDot.draw(canvas);
                } else {
                    normalDot.draw(canvas);
                }

                canvas.translate(dotWidth + dotSpace, 0);
            }

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The pending page is posted rather than applied here so it runs after this layout pass;
        // this method does not reset pendingPage.
        laidOut = true;

        if (pendingPage >= 0 && pendingPage < pageCount) {
            Runnable action = new HalfScreenSlideTask(this);
            post(action);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onPageSelected(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Release and cancel are handled here without calling super, so the snap below replaces
        // the default release handling; other actions go to super. The tracker is obtained per
        // gesture and recycled at release.
        boolean result = true;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Velocity is in px per second, capped at the maximum fling speed; a negative value
            // means the finger moved left, which advances to the next page.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocity = (int) velocityTracker.getXVelocity();
            if (Math.abs(velocity) > minFlingVelocity) {
                int scrollX = getScrollX();
                if (scrollX < 0) {
                    scrollX = 0;
                }
                // On a fling, pageLeft is the scroll offset where the current page starts, spacer
                // included: a 1080 px screen, pageWidth 900 and currentPage 2 give 900 + 90 = 990.
                // scrollX 1100 with velocity -2000 moves to page 3, and with +2000 stays on page
                // 2.
                int pageLeft = (currentPage - 1) * pageWidth
                        + (screenWidth - pageWidth) / 2;
                if (scrollX >= pageLeft) {
                    if (scrollX > pageLeft) {
                        if (velocity < 0) {
                            scrollToNextPage();
                        } else {
                            scrollToCurrentPage();
                        }
                    } else {
                        if (velocity < 0) {
                            scrollToNextPage();
                        } else {
                            scrollToPrevPage();
                        }
                    }
                } else {
                    if (velocity >= 0) {
                        scrollToPrevPage();
                    } else {
                        scrollToCurrentPage();
                    }
                }
            } else {
                // A slow release snaps by distance: passing half a page either side of
                // (currentPage - 1) * pageWidth moves one page. With pageWidth 900 and currentPage
                // 2 the bounds are 450 and 1350, so scrollX 300 goes back to page 1.
                int scrollX = getScrollX();
                int leftPos = (currentPage - 1) * pageWidth - halfPageWidth;
                int rightPos = (currentPage - 1) * pageWidth + halfPageWidth;
                if (scrollX < leftPos) {
                    scrollToPrevPage();
                } else if (scrollX > rightPos) {
                    scrollToNextPage();
                } else {
                    scrollToCurrentPage();
                }
            }
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        default:
            result = super.onTouchEvent(ev);
            break;
        }

        return result;
    }
}
