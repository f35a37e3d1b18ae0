/*
 * Draws a horizontal strip of evenly spaced dots with a draggable thumb, and maps the thumb's
 * position onto one of count items, showing a toast such as "3 / 10" while the user drags. init
 * builds the toast and its text view once. onTouchEvent moves the thumb, converts its x to an item
 * index and passes that index to updateToast. dispatchDraw paints the dots and the thumb over the
 * children. All positions keep a 20 px margin at each end, so the usable strip is the view width
 * minus 40.
 */
package com.melmelia.sgl.view;

import android.content.Context;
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
import com.melmelia.sgl.manager.ContentMarker;

public class StoryPicker extends FrameLayout {
    /**
     * Number of items the strip spans; with 0 or 1, the thumb is drawn at the right end.
     */
    private int count = 0;
    private Drawable dotDrawable = null;
    private Drawable thumbDrawable = null;
    private int dashInterval = 0;

    // Stores the center coordinates of the thumb
    private int thumbX = 0;

    private ContentMarker listener = null;
    Toast toast = null;
    private TextView toastText = null;
    private int toastTextSize;
    private int toastWidth;
    private int toastHeight;
    private int toastYOffset;
    /**
     * Posted 500 ms after a toast is shown; hideToastScheduled stops it from being posted again
     * while that flag is set.
     */
    private StoryPickerRunnable hideToastTask = null;

    boolean dragging = false;
    boolean hideToastScheduled = false;

    public StoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dotDrawable = getResources().getDrawable(R.drawable.story_switch_dot);
        thumbDrawable = getResources().getDrawable(R.drawable.story_switch);
        dashInterval = (int) getResources().getDimension(R.dimen.time_stream_picker_dash_inteval);

        // Adding 0.5 before the int cast rounds these sizes to the nearest pixel.
        toastTextSize = (int) (getResources().getDimension(R.dimen.story_picker_toast_text_size) +
                0.5f);
        toastWidth = (int) (getResources().getDimension(R.dimen.story_picker_toast_width) + 0.5f);
        toastHeight = (int) (getResources().getDimension(R.dimen.story_picker_toast_height) + 0.5f);
        toastYOffset = (int) (getResources().getDimension(R.dimen.story_picker_toast_y_offset) +
                0.5f);

        Context context = getContext();

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A toast with a custom view, centered on screen and shifted vertically by toastYOffset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, toastYOffset);

        FrameLayout toastLayout = new FrameLayout(context);
        toastText = new TextView(context);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(0xFFFFFFFF);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastTextSize);
        FrameLayout.LayoutParams toastLayoutParams =
                new FrameLayout.LayoutParams(toastWidth, toastHeight, Gravity.CENTER);
        toastText.setLayoutParams(toastLayoutParams);
        toastLayout.setBackgroundResource(R.drawable.time_stream_picker_round_corner_transculant);
        toastLayout.addView(toastText);
        toast.setView(toastLayout);

        hideToastTask = new StoryPickerRunnable(this);
    }

    /**
     * Keeps the thumb center within the 20 px margins, from 20 to width - 20.
     */
    private void clampThumb(int x) {
        thumbX = x;
        if (thumbX < 20) {
            thumbX = 20;
        } else if (thumbX > getWidth() - 20) {
            thumbX = getWidth() - 20;
        }
    }

    private void updateToast(int index) {
        if (index >= 0) {
            dragging = true;

            // The index is zero-based and the text is one-based, so index 2 of 10 shows "3 / 10".
            toastText.setText(String.valueOf(index + 1) + " / " + count);
            toast.show();

            // Only the first show schedules the hide task; later moves just update the text.
            if (!hideToastScheduled) {
                hideToastScheduled = true;
                postDelayed(hideToastTask, 500);
            }
        } else {
            // A negative index ends the drag and removes the toast at once.
            dragging = false;
            toast.cancel();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dots and thumb paint over them.
        super.dispatchDraw(canvas);

        // Clamped again here because the width may have changed since the last touch.
        if (thumbX < 20) {
            thumbX = 20;
        } else if (thumbX > getWidth() - 20) {
            thumbX = getWidth() - 20;
        }
        if (count <= 1) {
            thumbX = getWidth() - 20;
        }

        // The strip keeps a 20px margin on each side
        int stripWidth = getWidth() - 40;
        // dashCount gaps give dashCount + 1 dots, the first at x 20 and the last at width - 20.
        // E.g. width 440 with a 40 px interval gives a strip of 400 and 10 gaps, with dots at 20,
        // 60, ..., 420.
        int dashCount = stripWidth / dashInterval;

        int dotWidth = dotDrawable.getIntrinsicWidth();
        int dotHeight = dotDrawable.getIntrinsicHeight();
        int dotTop = getHeight() / 2 - (dotHeight / 2);

        for (int i = 0; i <= dashCount; i++) {
            // Multiplying before dividing keeps rounding from adding up, so the last dot lands
            // exactly on the end of the strip.
            int dotLeft = (i * stripWidth / dashCount) - (dotWidth / 2) + 20;
            dotDrawable.setBounds(dotLeft, dotTop,
                    dotLeft + dotWidth,
                    dotTop + dotHeight);

            dotDrawable.draw(canvas);
        }

        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        int thumbTop = getHeight() / 2 - (thumbHeight / 2);
        thumbDrawable.setBounds(thumbX - (thumbWidth / 2), thumbTop,
                thumbX - (thumbWidth / 2) + thumbWidth,
                thumbTop + thumbHeight);
        thumbDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden picker leaves touches to other views.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        // Compared without masking, so only single-pointer action codes match; other actions are
        // still consumed.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stops ancestors from intercepting, so a scrolling parent cannot take over the
                // drag.
                requestDisallowInterceptTouchEvent(true);
                clampThumb((int) event.getX());
                invalidate();

                // The strip keeps a 20px margin on each side
                int stripWidth = getWidth() - 40;
                // On press the index rounds to the nearest item. E.g. width 440 (strip 400), count
                // 10 and a touch at 80 give (60 * 10 + 200) / 400 = 2; the right end gives 10,
                // which is clamped to 9.
                int index = (thumbX - 20) * count + stripWidth / 2;
                index /= stripWidth;
                if (index >= count) {
                    index = count - 1;
                }
                updateToast(index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                clampThumb((int) event.getX());
                invalidate();

                // The strip keeps a 20px margin on each side
                int stripWidth = getWidth() - 40;
                // While moving, the index is truncated instead, so the same touch at 80 gives 600
                // / 400 = 1. With count 0 the index is 0, clamped to -1, which hides the toast.
                int index = (thumbX - 20) * count / stripWidth;
                if (index >= count) {
                    index = count - 1;
                }
                updateToast(index);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                clampThumb((int) event.getX());
                invalidate();

                // The strip keeps a 20px margin on each side
                int stripWidth = getWidth() - 40;
                int index = (thumbX - 20) * count / stripWidth;
                if (index >= count) {
                    index = count - 1;
                }
                // On release the thumb stays where the finger lifted, and -1 ends the drag and
                // cancels the toast.
                updateToast(-1);
                break;
            }
        }
        return true;
    }
}
