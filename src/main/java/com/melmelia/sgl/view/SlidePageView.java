/*
 * Horizontal pager built on HorizontalScrollView: pages added with addPage sit side by side in one
 * LinearLayout, each as wide as the screen. When the finger lifts, onTouchEvent picks the
 * previous, current or next page from fling speed or scroll distance, and scrollToPage brings that
 * page's rectangle on screen and reports index changes to the PageIndexListener. A page asked for
 * before layout is kept in pendingPage, and after onLayout a runnable is posted with this view.
 * dispatchDraw paints optional emoji-style and dot indicators fixed to the visible area.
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
import com.melmelia.sgl.utils.AppUtil;

public class SlidePageView extends HorizontalScrollView {

    private LinearLayout pageContainer = null;
    int pageCount = 0;
    /**
     * Fixed at the screen width at construction; page offsets are multiples of it, e.g. page 2
     * starts at 2 * 1080 = 2160 on a 1080-pixel screen.
     */
    private int pageWidth;
    private int halfPageWidth;
    private int currentPage = 0;
    /**
     * Page index asked for while layout was not done; -1 means none.
     */
    int pendingPage = -1;

    /**
     * False from construction, and again after each addPage, until the next onLayout, so
     * setCurrentPage defers instead of scrolling with stale sizes.
     */
    private boolean layoutDone = false;

    private Rect pageRect = null;
    private PageIndexListener pageListener;

    private boolean showEmojiIndicator = false;
    private Drawable emojiCurrentDrawable = null;
    private Drawable emojiDrawable = null;

    private boolean hasBottomIndicator = false;
    private Drawable dotSelectedDrawable = null;
    private Drawable dotDrawable = null;
    private Drawable indicatorBackground = null;

    private VelocityTracker velocityTracker = null;
    private int minFlingVelocity = 0;
    private int maxFlingVelocity = 0;

    public SlidePageView(Context context) {
        super(context);
        initLayout();
    }

    public SlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SlidePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Out-of-range indices are ignored, including any index while there are no pages.
     */
    public final void setCurrentPage(int page, boolean animated) {
        if ((page < 0) || (page >= this.pageCount))
            return;

        if (this.layoutDone)
            scrollToPage(page, animated);
        else
            this.pendingPage = page;
    }

    final void scrollToPage(int page, boolean animated) {
        if ((page < 0) || (page >= this.pageCount))
            return;

        // The target spans one page across and the full height minus the bottom indicator band,
        // e.g. page 1 at width 720 gives left 720 and right 1440; a bottom of at least 1 keeps the
        // rectangle non-empty when the view is shorter than the band.
        this.pageRect.left = (this.pageWidth * page);
        this.pageRect.right = (this.pageRect.left + this.pageWidth);
        this.pageRect.top = 0;
        this.pageRect.bottom = getHeight();
        if (this.hasBottomIndicator) {
            int indicatorHeight = 10 + this.dotDrawable
                    .getIntrinsicHeight();
            this.pageRect.bottom -= indicatorHeight;
        }
        if (this.pageRect.bottom <= 0)
            this.pageRect.bottom = 1;
        requestChildRectangleOnScreen(this.pageContainer, this.pageRect,
                animated);

        // The listener hears only real index changes; the scroll above still runs, so snapping
        // back to the current page realigns it.
        if (this.currentPage == page)
            return;

        this.currentPage = page;
        if (this.pageListener != null)
            this.pageListener.onPageIndex(this.currentPage);
    }

    private void initLayout() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.emojiCurrentDrawable = getResources().getDrawable(
                R.drawable.emoji_page_current);
        this.emojiDrawable = getResources().getDrawable(R.drawable.emoji_page);
        this.dotSelectedDrawable = getResources().getDrawable(
                R.drawable.list_switch_dot_blue);
        this.dotDrawable = getResources().getDrawable(
                R.drawable.list_switch_dot_gray);
        this.indicatorBackground = getResources().getDrawable(
                R.drawable.list_switch_bg);

        // Band height below the pages is the gray dot height plus 10 pixels; the same sum sizes
        // the container margin, the indicator background and the trim of the visible rectangle.
        int indicatorHeight = 10 + this.dotDrawable.getIntrinsicHeight();

        this.pageContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        if (this.hasBottomIndicator)
            params.bottomMargin = indicatorHeight;
        addView(this.pageContainer, params);

        this.pageWidth = YouquApplication.getInstance().getScreenWidth();
        this.halfPageWidth = (this.pageWidth >> 1);

        this.pageRect = new Rect();

        // Bounds at intrinsic size with the origin at 0,0 let dispatchDraw place each drawable
        // purely by translating the canvas.
        this.emojiCurrentDrawable.setBounds(0, 0,
                this.emojiCurrentDrawable.getIntrinsicWidth(),
                this.emojiCurrentDrawable.getIntrinsicHeight());
        this.emojiDrawable.setBounds(0, 0,
                this.emojiDrawable.getIntrinsicWidth(),
                this.emojiDrawable.getIntrinsicHeight());
        this.dotSelectedDrawable.setBounds(0, 0,
                this.dotSelectedDrawable.getIntrinsicWidth(),
                this.dotSelectedDrawable.getIntrinsicHeight());
        this.dotDrawable.setBounds(0, 0,
                this.dotDrawable.getIntrinsicWidth(),
                this.dotDrawable.getIntrinsicHeight());
        this.indicatorBackground.setBounds(0, 0, this.pageWidth, indicatorHeight);
    }

    /**
     * On the first page the index becomes -1, and on the last page the next helper goes past the
     * end, so scrollToPage returns without scrolling.
     */
    private void scrollToPrevPage() {
        scrollToPage(this.currentPage - 1, false);
    }

    private void scrollToNextPage() {
        scrollToPage(this.currentPage + 1, false);
    }

    private void scrollToCurrentPage() {
        scrollToPage(this.currentPage, false);
    }

    public final void hideBottomIndicator() {
        setHasBottomIndicator(false);
    }

    /**
     * Each page gets the screen width and full height; clearing layoutDone makes a following
     * setCurrentPage wait for the new layout.
     */
    public final void addPage(View content) {
        this.layoutDone = false;
        ++this.pageCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                this.pageWidth, -1);
        content.setLayoutParams(params);
        this.pageContainer.addView(content);
    }

    /**
     * Does nothing when the flag is unchanged; when the container has no layout params yet, only
     * the flag changes.
     */
    public final void setHasBottomIndicator(boolean hasIndicator) {
        if (this.hasBottomIndicator == hasIndicator)
            return;
        this.hasBottomIndicator = hasIndicator;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.pageContainer
                .getLayoutParams();

        if (layoutParams == null)
            return;
        int indicatorHeight = 10 + this.dotDrawable.getIntrinsicHeight();
        // The margin reserves the band for the dots so pages do not draw under them.
        layoutParams.bottomMargin = (this.hasBottomIndicator ? indicatorHeight
                : 0);
        this.pageContainer.setLayoutParams(layoutParams);
    }

    public void setPageListener(PageIndexListener listener) {
        this.pageListener = listener;
    }

    public final void enableEmojiIndicator() {
        if (this.showEmojiIndicator)
            return;
        this.showEmojiIndicator = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // With no pages, no indicators are drawn.
        if (this.pageCount <= 0)
            return;

        if (this.showEmojiIndicator) {
            int count = canvas.save();

            int gap = 16;
            int indicatorWidth = this.dotDrawable.getIntrinsicWidth();
            // Both rows are spaced with the gray dot's width and a 16-pixel gap, e.g. 3 pages with
            // 20-pixel dots take 3 * 20 + 2 * 16 = 92 pixels, centred by shifting (width - 92) /
            // 2.
            int indicatorsWidth = this.pageCount * indicatorWidth + (this.pageCount - 1)
                    * gap;

            // Shifting by the scroll offset pins the indicators to the visible area instead of
            // letting them scroll with the pages.
            canvas.translate(getScrollX(), getScrollY());
            int offset = AppUtil.dpToPx((float) 10);
            canvas.translate((getWidth() - indicatorsWidth) / 2.0F, offset);

            for (int i = 0; i < this.pageCount; ++i) {
                if (i == this.currentPage) {
                    this.emojiCurrentDrawable.draw(canvas);
                } else {
                    this.emojiDrawable.draw(canvas);
                }
                canvas.translate(indicatorWidth + gap, 0.0F);
            }
            canvas.restoreToCount(count);
        }

        if (this.hasBottomIndicator) {
            int count = canvas.save();

            int gap = 16;
            int indicatorWidth = this.dotDrawable.getIntrinsicWidth();
            int indicatorHeight = this.dotDrawable.getIntrinsicHeight();
            int indicatorsWidth = this.pageCount * indicatorWidth + (this.pageCount - 1)
                    * gap;
            // The bottom band starts one band-height above the bottom edge, clamped at 0 for short
            // views; dots are drawn 5 pixels into it.
            int translateY = getHeight() - (indicatorHeight + 10);
            translateY = translateY < 0 ? 0 : translateY;
            canvas.translate(getScrollX(), translateY + getScrollY());
            this.indicatorBackground.draw(canvas);

            canvas.translate((getWidth() - indicatorsWidth) / 2.0F, 5.0F);

            for (int i = 0; i < this.pageCount; ++i) {
                if (i == this.currentPage) {
                    this.dotSelectedDrawable.draw(canvas);
                } else {
                    this.dotDrawable.draw(canvas);
                }
                canvas.translate(indicatorWidth + gap, 0.0F);
            }
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        this.layoutDone = true;

        // Posts only when a stored request is in range for the current pageCount, so the runnable
        // runs after this layout pass.
        if ((this.pendingPage < 0) || (this.pendingPage >= this.pageCount))
            return;
        post(new SlidePageRunnable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker is kept across a gesture and recycled on release or cancel.
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);

        int action = event.getAction();
        boolean result = true;
        switch (action) {
        // Only release and cancel are handled here; other events go to the superclass, so dragging
        // scrolls freely and this step decides where to settle.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.velocityTracker
                    .computeCurrentVelocity(1000, this.maxFlingVelocity);
            int velocityX = (int) this.velocityTracker.getXVelocity();

            // snap to a page depending on fling direction or scroll distance
            if (Math.abs(velocityX) > this.minFlingVelocity) {
                // Negative velocity goes to the next page when scrollX (clamped at 0) is at or
                // past the current page's start, otherwise back to the current page; positive
                // velocity goes to the previous page when scrollX is at or before that start,
                // otherwise back to the current page. E.g. page 1 at width 1080, scrollX 1200 and
                // velocity -800 give page 2.
                int x = getScrollX();
                x = x < 0 ? 0 : x;
                int xToWidth = this.currentPage * this.pageWidth;

                if (x >= xToWidth) {
                    if (x > xToWidth) {
                        if (velocityX < 0)
                            scrollToNextPage();
                        else {
                            scrollToCurrentPage();
                        }
                    } else {
                        if (velocityX < 0) {
                            scrollToNextPage();
                        } else {
                            scrollToPrevPage();
                        }
                    }
                } else {
                    if (velocityX >= 0) {
                        scrollToPrevPage();
                    } else {
                        scrollToCurrentPage();
                    }
                }
            } else {
                // A slow release changes page only past half a page from the current start, e.g.
                // page 1 at width 1080 gives edges 540 and 1620, so scrollX 1700 goes to page 2
                // and 600 stays on page 1.
                int scrollX = getScrollX();
                int leftEdge = this.currentPage * this.pageWidth
                        - this.halfPageWidth;
                int rightEdge = this.currentPage * this.pageWidth
                        + this.halfPageWidth;

                if (scrollX < leftEdge) {
                    scrollToPrevPage();
                } else if (scrollX > rightEdge) {
                    scrollToNextPage();
                } else {
                    scrollToCurrentPage();
                }
            }
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            result = true;
            break;
        default:
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
