/*
 * Vertical picker strip between a top and a bottom label, drawn as a row of tick marks with a
 * thumb that follows the finger. Each down or move event clamps the thumb to the strip and maps
 * its position linearly onto the range from minTime to maxTime. The result is shown in a custom
 * Toast; lifting or cancelling the touch dismisses the toast. The two flags record the toast's
 * state and whether a delayed hideToastRunnable has already been posted.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.utils.AppUtil;

public class TimeStreamPicker extends FrameLayout {
    /**
     * Ends of the time range; the top of the strip maps to minTime and the bottom to maxTime.
     */
    private long minTime = 0;
    private long maxTime = 0;
    private int toastTextSize;
    private int toastWidth;
    private int toastHeight;
    private int toastXOffset;
    private int toastYOffset;
    private TextView topLabel = null;
    private TextView bottomLabel = null;
    private Drawable tickDrawable = null;
    private Drawable thumbDrawable = null;
    /**
     * Read from a dimension resource, and divided into the strip's height in draw to get the
     * number of tick gaps.
     */
    private int tickCount = 0;
    /**
     * Thumb centre in pixels from the view's top, kept between the top label's height and the
     * height minus the bottom label's height.
     */
    private int thumbY = 0;
    TimeStreamPickerMarker listener = null;
    private OnClickListener clickListener = new TimeStreamPickerClickListener(this);
    Toast toast = null;
    private TextView toastText = null;
    private TimeStreamPickerRunnable hideToastRunnable = null;
    /**
     * Package-private, so they can be read from classes in this package such as
     * TimeStreamPickerRunnable, which is given this instance.
     */
    boolean toastShowing = false;
    boolean hidePending = false;

    public TimeStreamPicker(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimeStreamPicker(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both constructors run this. Toast sizes are rounded to the nearest pixel by adding 0.5
     * before truncating, e.g. 12.6 becomes 13. The two labels are added as children because their
     * measured heights mark the ends of the strip.
     */
    private void initViews() {
        Resources res = getResources();
        toastTextSize = (int) (res.getDimension(R.dimen.time_stream_picker_toast_text_size) + 0.5f);
        toastWidth = (int) (res.getDimension(R.dimen.time_stream_picker_toast_width) + 0.5f);
        toastHeight = (int) (res.getDimension(R.dimen.time_stream_picker_toast_height) + 0.5f);
        toastXOffset = (int) (res.getDimension(R.dimen.time_stream_picker_toast_x_offset) + 0.5f);
        toastYOffset = (int) (res.getDimension(R.dimen.time_stream_picker_toast_y_offset) + 0.5f);

        Context context = getContext();
        // toast that shows the picked time
        toast = new Toast(context);
        // The toast is centred and then moved by the x and y offset dimensions; its content is a
        // white, centred text in a rounded background frame.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toastXOffset, toastYOffset);
        FrameLayout toastLayout = new FrameLayout(context);
        toastText = new TextView(context);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(0xffffffff);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastTextSize);
        FrameLayout.LayoutParams toastParams = new LayoutParams(toastWidth, toastHeight, Gravity.CENTER);
        toastText.setLayoutParams(toastParams);
        toastLayout.setBackgroundResource(R.drawable.time_stream_picker_round_corner_transculant);
        toastLayout.addView(toastText);
        toast.setView(toastLayout);

        hideToastRunnable = new TimeStreamPickerRunnable(this);

        // the tick spacing and art, as StoryPicker has them, and the labels above and below the strip
        tickCount = (int) res.getDimension(R.dimen.time_stream_picker_dash_inteval);
        // Tick and thumb art come from drawable resources; only their intrinsic sizes are used to
        // place them.
        tickDrawable = res.getDrawable(R.drawable.story_switch_dot);
        thumbDrawable = res.getDrawable(R.drawable.story_switch);
        topLabel = new TextView(context);
        addView(topLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        bottomLabel = new TextView(context);
        addView(bottomLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Clamps y into the strip. For example, with a 40-pixel top label, a 40-pixel bottom label and
     * a 500-pixel height, y 10 becomes 40 and y 480 becomes 460.
     */
    private void setThumbPosition(int y) {
        thumbY = y;
        if (thumbY < topLabel.getHeight()) {
            thumbY = topLabel.getHeight();
        } else if (thumbY > getHeight() - bottomLabel.getHeight()) {
            thumbY = getHeight() - bottomLabel.getHeight();
        }
    }

    /**
     * A non-negative time sets the text and shows the toast. Any negative time hides it, which is
     * how the touch-up path dismisses it.
     */
    private void showTime(final long currentTime) {
        if (currentTime >= 0) {
            toastShowing = true;
            toastText.setText(AppUtil.formatDateRelative(currentTime));
            toast.show();

            // While hidePending is true, no further hideToastRunnable is posted, so repeated move
            // events do not queue a callback each.
            if (!hidePending) {
                hidePending = true;
                postDelayed(hideToastRunnable, 500);
            }
        } else {
            toastShowing = false;
            toast.cancel();
        }
    }

    /**
     * Draws the ticks and thumb over the children after super.draw, so they appear on top of the
     * labels.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Clamping again at draw time keeps thumbY inside the strip even when the view's or
        // labels' heights changed after the last touch.
        if (thumbY < topLabel.getHeight()) {
            thumbY = topLabel.getHeight();
        } else if (thumbY > getHeight() - bottomLabel.getHeight()) {
            thumbY = getHeight() - bottomLabel.getHeight();
        }

        /* Draw tick marks */
        int tickRegionHeight = getHeight() - topLabel.getHeight()
                - bottomLabel.getHeight();
        // h is the number of tick gaps; h + 1 ticks are spread evenly from the top of the strip to
        // its bottom. For example, a 400-pixel strip with tickCount 20 gives h 20 and 21 ticks 20
        // pixels apart.
        int h = tickRegionHeight / tickCount;

        int iconSize = tickDrawable.getIntrinsicWidth();
        int iconHeight = tickDrawable.getIntrinsicHeight();
        int left = getWidth() / 2 - iconSize / 2;
        int top;
        for (int i = 0; i <= h; i++) {
            // Each tick is centred vertically on its point, so the first is centred on the top
            // label's lower edge.
            top = (i * tickRegionHeight / h) - iconHeight / 2
                    + topLabel.getHeight();
            tickDrawable.setBounds(left, top, left + iconSize, top + iconHeight);
            tickDrawable.draw(canvas);
        }

        /* Draw Thumb Image */
        iconSize = thumbDrawable.getIntrinsicWidth();
        iconHeight = thumbDrawable.getIntrinsicHeight();
        left = getWidth() / 2 - iconSize / 2;
        top = thumbY;
        // Splitting the height as iconHeight / 2 above and the remainder below keeps odd heights
        // whole, e.g. 15 pixels becomes 7 above and 8 below.
        thumbDrawable.setBounds(left, top - iconHeight / 2, left + iconSize,
                top + iconHeight - iconHeight / 2);
        thumbDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An invisible picker returns false, so the events go to other views.
        if (getVisibility() != View.VISIBLE) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Asks the parent not to intercept the rest of this gesture, so a scrolling
                    // container cannot take the drag away.
                    requestDisallowInterceptTouchEvent(true);
                    setThumbPosition((int) event.getY());
                    invalidate();
                    int h = getHeight() - topLabel.getHeight()
                            - bottomLabel.getHeight();
                    // Equivalent to minTime + (maxTime - minTime) * fraction, worked in long
                    // arithmetic. For example, with minTime 1000, maxTime 2000, a 40-pixel top
                    // label, a 400-pixel strip and thumbY 240, the result is 1000 - (-1000) * 200
                    // / 400 = 1500.
                    showTime(minTime - (minTime - maxTime)
                            * (thumbY - topLabel.getHeight()) / h);
                    break;
                case MotionEvent.ACTION_MOVE:
                    setThumbPosition((int) event.getY());
                    invalidate();
                    h = getHeight() - topLabel.getHeight()
                            - bottomLabel.getHeight();
                    showTime(minTime - (minTime - maxTime)
                            * (thumbY - topLabel.getHeight()) / h);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setThumbPosition((int) event.getY());
                    invalidate();
                    // -1 hides the toast through showTime's negative branch.
                    showTime(-1);
                    break;
            }
        }
        // Returning true for every event on a visible picker keeps the down, move and up events of
        // a gesture coming to this view.
        return true;
    }
}
