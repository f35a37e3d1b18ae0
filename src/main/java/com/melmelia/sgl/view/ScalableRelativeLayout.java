/*
 * RelativeLayout that scales the drawing of its children about its centre by a settable factor,
 * while its own background and the children's layout stay at normal size.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScalableRelativeLayout extends RelativeLayout {

    private float scale;

    public ScalableRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.scale = 1.0F;
    }

    public ScalableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scale = 1.0F;
    }

    public final void setScale(float scale) {
        // Redraws only when the factor changes; 1.0, the starting value, means no scaling.
        if (this.scale != scale) {
            this.scale = scale;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        float pivotX = getWidth() / 2.0F;
        float pivotY = getHeight() / 2.0F;
        // Scaling about the centre keeps the middle fixed, e.g. a factor of 0.5 on a 200 by 100
        // layout draws the children in the 100 by 50 box starting at (50, 25).
        canvas.scale(this.scale, this.scale, pivotX, pivotY);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
