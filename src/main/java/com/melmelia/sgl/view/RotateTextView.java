/*
 * TextView drawn turned a quarter turn counterclockwise about its centre; only drawing is rotated,
 * and measuring and layout use the unrotated size.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();

        // Integer halves of width and height form the pivot; the save/restore pair keeps the
        // rotation from leaking into later drawing.
        canvas.rotate(-90.0F, getWidth() / 2, getHeight() / 2);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
